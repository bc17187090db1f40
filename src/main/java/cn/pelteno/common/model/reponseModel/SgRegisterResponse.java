/*
 * Typed response for a registration call: the base response fields plus a data payload holding the
 * username, whether the member is new, and the member id.
 */
package cn.pelteno.common.model.reponseModel;

import java.io.Serializable;

public class SgRegisterResponse extends SgBaseResponse implements Serializable {

    private RegisterMessage data;

    public RegisterMessage getData() {
        return data;
    }

    public void setData(RegisterMessage data) {
        this.data = data;
    }

    /**
     * RegisterMessage is an inner, non-static class, so each instance keeps a reference to its
     * enclosing SgRegisterResponse, and Java serialization of it also writes that outer object.
     */
    public class RegisterMessage implements Serializable {
        private String username;
        private boolean isNew;
        private String memberId;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
