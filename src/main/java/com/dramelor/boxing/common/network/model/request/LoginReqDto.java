/*
 * Only some fields are filled for each path. A phone login sets user and pass, a third-party one
 * sets uuid, nickName and uicon, and the rest stay null. The getters for pass, uuid and source let
 * callers tell which path a built body is for.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Second-version login: by phone (user and pass) or by a third-party account (uuid, nick name and
 * icon); source tells which, with the codes of E_Login_Source.
 */
public class LoginReqDto extends BasePostParam {

    private String user; // 手机号
    private String pass; // 密码
    private String uuid; // 第三方账号
    private String nickName; // 第三方昵称
    private String uicon; // 第三方头像
    /**
     * An int code instead of the enum, so the E_Login_Source from AuthLoginModel must be turned
     * into its code before sending.
     */
    private int source; // 登录来源

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUicon(String uicon) {
        this.uicon = uicon;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
