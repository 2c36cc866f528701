/*
 * Body with setters only, holding four text fields, all null until set; none is checked or trimmed
 * here.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Registers a phone number with a password and the SMS code sent to it.
 */
public class RegisterDto extends BasePostParam {

    private String phone; // 手机号
    private String pass; // 密码
    private String captcha; // 短信验证码
    private String channel; // 渠道

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
