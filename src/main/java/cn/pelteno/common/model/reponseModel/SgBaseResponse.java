package cn.pelteno.common.model.reponseModel;

import java.io.Serializable;

/**
 * Base of the Sg responses.
 */
public class SgBaseResponse implements Serializable {
}
