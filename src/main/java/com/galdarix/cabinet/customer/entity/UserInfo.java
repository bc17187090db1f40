/*
 * Flat record of the signed-in user: profile fields, several tokens, invite codes, the H5 package
 * version and download address, account balance and points, and a nested set of third-party
 * bindings. Every accessor is a plain pass-through with no checks. thirdInfo starts as an empty
 * ThirdInfo, so a fresh or partly filled object can be asked for its bindings without a null test.
 * setThirdInfo can still replace it with null.
 */
package com.galdarix.cabinet.customer.entity;

/**
 * The signed-in user, kept as fastjson JSON under SP_USERINFO by LeJiaApplication.
 */
public class UserInfo {

    private String memberId;
    private String mobile;
    /**
     * token, guiziToken, accessToken and refreshToken are separate fields; updating one through
     * its setter leaves the others unchanged.
     */
    private String token;
    private String guiziToken;
    private String guiziDomain;
    private String nickname;
    private String title;
    /**
     * Any int is accepted and no range is checked; it reads as 0 when never set.
     */
    private int sex;
    private String email;
    private String community;
    private String companyName;
    private String password;
    /**
     * member_avatar and avatar are two distinct fields; each accessor touches only its own, so
     * setting one does not fill the other.
     */
    private String member_avatar;
    private String avatar;
    private String inviteCode;
    private String ckInviteCode;
    /**
     * Primitive, so it reads as false until set.
     */
    private boolean newMember;
    /**
     * Reads as 0 when never set, which is lower than any positive version it might be compared
     * against.
     */
    private int htmlVersion;
    private String htmlDownUrl;
    private String accessToken;
    private String refreshToken;
    /**
     * Balance and points are held as strings, and no numeric parsing happens here, so their format
     * is whatever the setter received.
     */
    private String accountBalance;
    private String accountPoint;
    /**
     * Created eagerly so getThirdInfo returns a usable object on a new UserInfo; only an explicit
     * setThirdInfo(null) makes it null.
     */
    private ThirdInfo thirdInfo = new ThirdInfo();

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getGuiziDomain() {
        return guiziDomain;
    }

    public void setGuiziDomain(String guiziDomain) {
        this.guiziDomain = guiziDomain;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public int getHtmlVersion() {
        return htmlVersion;
    }

    public void setHtmlVersion(int htmlVersion) {
        this.htmlVersion = htmlVersion;
    }

    public String getHtmlDownUrl() {
        return htmlDownUrl;
    }

    public void setHtmlDownUrl(String htmlDownUrl) {
        this.htmlDownUrl = htmlDownUrl;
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

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountPoint() {
        return accountPoint;
    }

    public void setAccountPoint(String accountPoint) {
        this.accountPoint = accountPoint;
    }

    public ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    /**
     * Replaces the whole binding set rather than single platforms; passing null drops the eager
     * default.
     */
    public void setThirdInfo(ThirdInfo thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    /**
     * The user's bound WeChat, QQ and Sina Weibo accounts.
     */
    public static class ThirdInfo {

        /**
         * Each platform has an open id and a nickname, all null until set; the three pairs are
         * independent of each other.
         */
        private String weChatOpenId;
        private String weChatNickName;
        private String qqOpenId;
        private String qqNickName;
        private String sinaOpenId;
        private String sinaNickName;

        public String getWeChatOpenId() {
            return weChatOpenId;
        }

        public void setWeChatOpenId(String weChatOpenId) {
            this.weChatOpenId = weChatOpenId;
        }

        public String getWeChatNickName() {
            return weChatNickName;
        }

        public void setWeChatNickName(String weChatNickName) {
            this.weChatNickName = weChatNickName;
        }

        public String getQqOpenId() {
            return qqOpenId;
        }

        public void setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
        }

        public String getQqNickName() {
            return qqNickName;
        }

        public void setQqNickName(String qqNickName) {
            this.qqNickName = qqNickName;
        }

        public String getSinaOpenId() {
            return sinaOpenId;
        }

        public void setSinaOpenId(String sinaOpenId) {
            this.sinaOpenId = sinaOpenId;
        }

        public String getSinaNickName() {
            return sinaNickName;
        }

        public void setSinaNickName(String sinaNickName) {
            this.sinaNickName = sinaNickName;
        }
    }
}
