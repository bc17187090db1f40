package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the phone binding; on success data is the member's new cabinet (guizi) token.
 */
public class PhoneBindEntity {

    private boolean success;
    private String message;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
