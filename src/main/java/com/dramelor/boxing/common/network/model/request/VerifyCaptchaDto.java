/*
 * Holds a phone number and the code to check against it, both as unvalidated strings; each stays
 * null until it is set.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Checks the SMS code sent to a phone number.
 */
public class VerifyCaptchaDto extends BasePostParam {

    private String phone; // 手机号
    private String captcha; // 短信验证码

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
