/*
 * Request model that saves store registration data on top of the base request fields: the store
 * name, the registration time, the member id and a new-member flag.
 */
package cn.pelteno.common.model.requestModel;

import java.io.Serializable;

public class SgSaveModel extends BaseRequest implements Serializable {

    private String sgStoreName;

    public String getSgStoreName() {
        return sgStoreName;
    }

    public void setSgStoreName(String sgStoreName) {
        this.sgStoreName = sgStoreName;
    }

    public String getSgRegistTime() {
        return sgRegistTime;
    }

    public void setSgRegistTime(String sgRegistTime) {
        this.sgRegistTime = sgRegistTime;
    }

    public String getSgMemberId() {
        return sgMemberId;
    }

    public void setSgMemberId(String sgMemberId) {
        this.sgMemberId = sgMemberId;
    }

    public int getSgIsNew() {
        return sgIsNew;
    }

    /**
     * The flag is an int here, while SgRegisterResponse reports it as a boolean, so a caller
     * copying it across has to map the boolean to an int.
     */
    public void setSgIsNew(int sgIsNew) {
        this.sgIsNew = sgIsNew;
    }

    private String sgRegistTime;
    private String sgMemberId;
    private int sgIsNew;




}
