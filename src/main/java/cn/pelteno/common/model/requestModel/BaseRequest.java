package cn.pelteno.common.model.requestModel;

import java.io.Serializable;

/**
 * Base of the request beans.
 */
public class BaseRequest implements Serializable {
}
