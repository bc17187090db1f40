/*
 * Holds a logged-in user's member id, nickname, phone number, tokens and invite codes as strings,
 * each mapped to a JSON key through fastjson's @JSONField. Every getter and setter stores or
 * returns the value as given, with no checks, so null or empty values pass straight through.
 */
package cn.pelteno.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginUserData implements Serializable{
    /**
     * Keys keep their capitalized spellings such as MemberID and NickName; changing a name here
     * changes the key that is read and written, so data sent under the old key would no longer map
     * to this field.
     */
    @JSONField(name = "MemberID")
    private String MemberID;
    @JSONField(name = "NickName")
    private String NickName;
    @JSONField(name = "Phone")
    private String Phone;
    @JSONField(name = "Token")
    private String Token;
    @JSONField(name = "InviteCode")
    private String InviteCode;
    @JSONField(name = "ckInviteCode")
    private String ckInviteCode;
    @JSONField(name = "GZToken")
    private String GZToken;

    /**
     * These two keys use lower camel case, unlike the capitalized keys above, so the spelling must
     * match the JSON exactly.
     */
    @JSONField(name = "accessToken")
    private String accessToken;
    @JSONField(name = "refreshToken")
    private String refreshToken;

    /**
     * Each accessor repeats the key of its field, so the field and its getter and setter map to
     * one JSON name; a rename has to change all three annotations together.
     */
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
    public void setGZToken(String gZToken) {
        GZToken = gZToken;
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
