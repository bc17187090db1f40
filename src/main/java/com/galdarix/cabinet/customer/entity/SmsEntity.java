package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the SMS code request (SmsModel.sendSMS): whether the code was sent, or why not.
 */
public class SmsEntity {

    private boolean success;
    private String message;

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
}
