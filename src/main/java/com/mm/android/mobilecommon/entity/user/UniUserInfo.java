/*
 * Holds the signed-in user's profile as eight independent string fields, each with a getter and
 * setter and no checks. Any field the server did not fill stays null.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * The signed-in user: contact details, names, country and picture.
 */
public class UniUserInfo implements Serializable {
    private String email;
    private String phone;
    private String nickName;
    /**
     * userIcon and headIconUrl are two separate fields, and setting one does not change the other.
     */
    private String userIcon;
    private String headIconUrl;
    private String country;
    /**
     * The names of the linked third-party accounts, one per supported service. Each is null when
     * not set.
     */
    private String weixinName;
    private String facebookName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }
}
