/*
 * Carries a logged-in member's profile and credentials: member id, nickname, phone, several token
 * strings and two invite codes. Every field and accessor has a fastjson @JSONField name, so
 * writing and parsing JSON use exactly those keys; the first six keys are capitalized while the
 * last three are camelCase. It implements Serializable, so the whole object can be written with
 * Java serialization.
 */
package com.galdarix.cabinet.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginUserData implements Serializable {
    /**
     * The field names start with a capital, so bean naming would turn getMemberID into the
     * property memberID; putting the same annotation on the field and on both accessors keeps the
     * key MemberID whichever one is bound.
     */
    @JSONField(name="MemberID")
    private String MemberID;
    @JSONField(name="NickName")
    private String NickName;
    @JSONField(name="Phone")
    private String Phone;
    /**
     * Token, GZToken, accessToken and refreshToken are separate strings, and nothing here keeps
     * them in step with each other.
     */
    @JSONField(name="Token")
    private String Token;
    @JSONField(name="GZToken")
    private String GZToken;
    @JSONField(name = "InviteCode")
    private String InviteCode;

    /**
     * ckInviteCode, accessToken and refreshToken use lowercase-first keys that already match
     * default bean naming, so their annotations only restate the default.
     */
    @JSONField(name = "ckInviteCode")
    private String ckInviteCode;

    @JSONField(name = "accessToken")
    private String accessToken;
    @JSONField(name = "refreshToken")
    private String refreshToken;

    @JSONField(name = "MemberID")
    public String getMemberID() {
        return MemberID;
    }

    @JSONField(name = "MemberID")
    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    @JSONField(name = "NickName")
    public String getNickName() {
        return NickName;
    }

    @JSONField(name = "NickName")
    public void setNickName(String nickName) {
        NickName = nickName;
    }

    @JSONField(name = "Phone")
    public String getPhone() {
        return Phone;
    }

    @JSONField(name = "Phone")
    public void setPhone(String phone) {
        Phone = phone;
    }

    @JSONField(name = "Token")
    public String getToken() {
        return Token;
    }

    @JSONField(name = "Token")
    public void setToken(String token) {
        Token = token;
    }

    @JSONField(name = "GZToken")
    public void setGZToken(String gzToken) {
        GZToken = gzToken;
    }

    @JSONField(name = "GZToken")
    public String getGZToken() {
        return GZToken;
    }

    @JSONField(name = "InviteCode")
    public String getInviteCode() {
        return InviteCode;
    }

    @JSONField(name = "InviteCode")
    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    @JSONField(name = "ckInviteCode")
    public String getCkInviteCode() {
        return ckInviteCode;
    }

    @JSONField(name = "ckInviteCode")
    public void setCkInviteCode(String ckInviteCode) {
        this.ckInviteCode = ckInviteCode;
    }

    @JSONField(name = "accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JSONField(name = "accessToken")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    @JSONField(name = "refreshToken")
    public String getRefreshToken() {
        return refreshToken;
    }
    @JSONField(name = "refreshToken")
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
