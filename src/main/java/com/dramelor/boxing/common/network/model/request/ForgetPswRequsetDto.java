/*
 * Body with setters only: the phone number goes in username and the new password in pass, both
 * plain text.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Sets a new password for the account of a phone number.
 */
public class ForgetPswRequsetDto extends BasePostParam {

    private String username; // 手机号
    private String pass; // 新密码

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
