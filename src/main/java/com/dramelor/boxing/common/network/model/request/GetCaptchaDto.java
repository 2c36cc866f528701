/*
 * Body with setters only; type is free text, so a misspelt value is not caught here.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Asks for an SMS code; type tells what it is for, e.g. "REGISTER_CAPTCHA" or
 * "FORGET_PASSWORD_CAPTCHA".
 */
public class GetCaptchaDto extends BasePostParam {

    private String phone; // 手机号
    private String type; // 验证码类型

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
