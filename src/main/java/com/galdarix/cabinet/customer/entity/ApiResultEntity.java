package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the member update and check calls: the call went through (success) and the change or
 * check held (data). The cashier calls answer with a code instead ("1001" done, "2001" cancelled,
 * "2002" already paid).
 */
public class ApiResultEntity {

    private boolean success;
    private boolean data;
    private String message;
    private String code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
