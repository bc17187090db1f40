/*
 * Holds the parsed login reply: a success flag and message at the top, and a nested member record
 * with its credentials, invite codes, a new-member flag and the server's version block. Every
 * accessor is a bare getter or setter with no checks. Object fields never set stay null and
 * booleans stay false, so a sparse reply yields a mostly empty object rather than an error.
 */
package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the login calls; on success data holds the session LeJiaApplication.saveLoginData stores.
 */
public class LoginEntity {

    private boolean success;
    private String message;
    /**
     * Stays null when never set, so callers should test success and then null before reading any
     * member field.
     */
    private LoginData data;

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

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }

    /**
     * The signed-in member, its tokens and, when the server asks for one, the error (e.g. "captcha_required").
     */
    public static class LoginData {

        private String memberId;
        private String memberName;
        private String memberAvatar;
        private String phone;
        /**
         * token, guiziToken, accessToken and refreshToken are four independent strings; each
         * accessor reads or writes only its own field, so none is derived from another here.
         */
        private String token;
        private String guiziToken;
        private String accessToken;
        private String refreshToken;
        private String inviteCode;
        private String ckInviteCode;
        /**
         * Primitive, so a reply that leaves this out reads as false rather than unknown.
         */
        private boolean newMember;
        /**
         * Null when never set; a non-null value can sit next to a false success flag, so read
         * both.
         */
        private String error;
        /**
         * Null when the reply carries no version block, so test it before calling getH5Version or
         * the URL getters on it.
         */
        private VersionInfo versionInfo;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberAvatar() {
            return memberAvatar;
        }

        public void setMemberAvatar(String memberAvatar) {
            this.memberAvatar = memberAvatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getGuiziToken() {
            return guiziToken;
        }

        public void setGuiziToken(String guiziToken) {
            this.guiziToken = guiziToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getCkInviteCode() {
            return ckInviteCode;
        }

        public void setCkInviteCode(String ckInviteCode) {
            this.ckInviteCode = ckInviteCode;
        }

        public boolean isNewMember() {
            return newMember;
        }

        public void setNewMember(boolean newMember) {
            this.newMember = newMember;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public VersionInfo getVersionInfo() {
            return versionInfo;
        }

        public void setVersionInfo(VersionInfo versionInfo) {
            this.versionInfo = versionInfo;
        }

        /**
         * H5 package version and download address, and the cabinet server address.
         */
        public static class VersionInfo {

            /**
             * Primitive int, so a missing version reads as 0 and compares as lower than any
             * positive version.
             */
            private int h5Version;
            /**
             * Both addresses are kept exactly as given; nothing in this class checks their form or
             * whether they are empty.
             */
            private String h5DownURL;
            private String gzURL;

            public int getH5Version() {
                return h5Version;
            }

            public void setH5Version(int h5Version) {
                this.h5Version = h5Version;
            }

            public String getH5DownURL() {
                return h5DownURL;
            }

            public void setH5DownURL(String h5DownURL) {
                this.h5DownURL = h5DownURL;
            }

            public String getGzURL() {
                return gzURL;
            }

            public void setGzURL(String gzURL) {
                this.gzURL = gzURL;
            }
        }
    }
}
