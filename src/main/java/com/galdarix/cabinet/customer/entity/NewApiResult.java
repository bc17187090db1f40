/*
 * Two-field reply holder: success starts false and message null, so an unset reply reads as a
 * failure with no text.
 */
package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the password reset (member/forgetPassword).
 */
public class NewApiResult {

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
