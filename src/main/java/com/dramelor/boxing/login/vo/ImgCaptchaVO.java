/*
 * Carries a captcha image's content together with its hash value.
 */
package com.dramelor.boxing.login.vo;

// 图形验证码数据模型
public class ImgCaptchaVO
{
    public String captcha_code; // 验证码图片内容
    public String captcha_hash; // 验证码图片哈希值
}
