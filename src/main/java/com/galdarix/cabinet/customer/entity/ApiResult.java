package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the shop API (v4/index.php): a state code (1001 or 2002 for success, 2001 for failure)
 * and the result, a message or a JSON text.
 */
public class ApiResult {

    private int state;
    private String result;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
