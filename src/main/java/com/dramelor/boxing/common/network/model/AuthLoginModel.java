/*
 * Mutable event holder whose fields start as null and loginSuccess as false. An event sent without
 * setLoginSuccess(true) therefore reads as a failed authorisation, and its account fields need not
 * be set.
 */
package com.dramelor.boxing.common.network.model;

import com.dramelor.boxing.common.e.E_Login_Source;

/**
 * Posted on the EventBus when a third-party sign-in ends: whether it succeeded, the platform
 * and the account's id, nick name and icon, which LoginActivity then logs in with.
 */
public class AuthLoginModel {

    /**
     * Kept here as the E_Login_Source enum, while LoginReqDto sends the platform as an int code.
     */
    private E_Login_Source source; // 第三方平台
    private String userID; // 第三方账号
    private String nickname; // 昵称
    private String icon; // 头像
    private boolean loginSuccess; // 授权是否成功

    public E_Login_Source getSource() {
        return source;
    }

    public void setSource(E_Login_Source source) {
        this.source = source;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
