/*
 * Read side of the nearby-cabinet reply: a state code, a message and the cabinets as GuiziModel
 * items. All three are null until something fills the fields.
 */
package cn.pelteno.common.qujian.http.entity;

import cn.pelteno.common.qujian.fault.GuiziModel;

import java.util.List;

public class GetNearyBoxResponse {
    String infoCode;
    String message;
    List<GuiziModel> data;

    public String getInfoCode() {
        return infoCode;
    }

    public String getMessage() {
        return message;
    }

    public List<GuiziModel> getData() {
        return data;
    }
}
