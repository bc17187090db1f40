/*
 * Wraps the profile reply in a single data field. Its nested record holds profile, contact,
 * third-party binding, balance and point fields under member-prefixed names. These names differ
 * from UserInfo's (memberName against nickname, memberSinaopenid against sinaOpenId,
 * availableRcBalance against accountBalance), so the two types cannot be matched by field name.
 */
package com.galdarix.cabinet.customer.entity;

/**
 * Reply of member/get_member_info: the member's profile, bound third-party accounts, balance and
 * points.
 */
public class UserInfoEntity {

    /**
     * Null when the reply has no data block; test it before calling any nested getter.
     */
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    public static class UserInfoData {
        private String memberEmail;
        private String memberName;
        private String memberTitle;
        /**
         * Primitive int, so a reply without it reads as 0; no range is checked.
         */
        private int memberSex;
        private String community;
        private String companyName;
        private String phone;
        private String memberPasswd;
        /**
         * Three platform pairs, an open id and a display name each, in the same roles as
         * UserInfo.ThirdInfo but under these names.
         */
        private String memberSinaopenid;
        private String memberSinaName;
        private String memberQqopenid;
        private String memberQqName;
        private String memberWxOpenid;
        private String memberWxName;
        /**
         * Kept as strings with no parsing, so an absent value is null, not zero.
         */
        private String availableRcBalance;
        private String memberPoints;

        public String getMemberEmail() {
            return memberEmail;
        }

        public void setMemberEmail(String memberEmail) {
            this.memberEmail = memberEmail;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberTitle() {
            return memberTitle;
        }

        public void setMemberTitle(String memberTitle) {
            this.memberTitle = memberTitle;
        }

        public int getMemberSex() {
            return memberSex;
        }

        public void setMemberSex(int memberSex) {
            this.memberSex = memberSex;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMemberPasswd() {
            return memberPasswd;
        }

        public void setMemberPasswd(String memberPasswd) {
            this.memberPasswd = memberPasswd;
        }

        public String getMemberSinaopenid() {
            return memberSinaopenid;
        }

        public void setMemberSinaopenid(String memberSinaopenid) {
            this.memberSinaopenid = memberSinaopenid;
        }

        public String getMemberSinaName() {
            return memberSinaName;
        }

        public void setMemberSinaName(String memberSinaName) {
            this.memberSinaName = memberSinaName;
        }

        public String getMemberQqopenid() {
            return memberQqopenid;
        }

        public void setMemberQqopenid(String memberQqopenid) {
            this.memberQqopenid = memberQqopenid;
        }

        public String getMemberQqName() {
            return memberQqName;
        }

        public void setMemberQqName(String memberQqName) {
            this.memberQqName = memberQqName;
        }

        public String getMemberWxOpenid() {
            return memberWxOpenid;
        }

        public void setMemberWxOpenid(String memberWxOpenid) {
            this.memberWxOpenid = memberWxOpenid;
        }

        public String getMemberWxName() {
            return memberWxName;
        }

        public void setMemberWxName(String memberWxName) {
            this.memberWxName = memberWxName;
        }

        public String getAvailableRcBalance() {
            return availableRcBalance;
        }

        public void setAvailableRcBalance(String availableRcBalance) {
            this.availableRcBalance = availableRcBalance;
        }

        public String getMemberPoints() {
            return memberPoints;
        }

        public void setMemberPoints(String memberPoints) {
            this.memberPoints = memberPoints;
        }
    }
}
