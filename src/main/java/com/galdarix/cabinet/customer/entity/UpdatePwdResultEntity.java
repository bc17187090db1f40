/*
 * Maps the password-change reply: a success flag, a message, and an optional nested token pair
 * whose field names keep their snake_case spelling.
 */
package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the password change; data carries the new OAuth token pair when the server issues one.
 */
public class UpdatePwdResultEntity {

    private boolean success;
    private String message;
    /**
     * Null when no token pair came back; the success flag alone then gives the outcome.
     */
    private TokenData data;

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

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }

    /**
     * Just the two token strings, either of which may be null; nothing checks that both are
     * present together.
     */
    public static class TokenData {

        private String access_token;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }
    }
}
