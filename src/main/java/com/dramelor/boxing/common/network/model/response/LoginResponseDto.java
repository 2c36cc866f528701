/*
 * Models the logged-in user. Most fields are read-only server values. passWord, uuid and source
 * have setters, so the credentials for a repeat login can be added before the object is stored.
 * userMatchInfo is an untyped Object that is only tested for presence.
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * The logged-in user as the server answers login and register. passWord, uuid and source are
 * set by the app before the user is stored, so the silent login can repeat it.
 */
public class LoginResponseDto {

    private String uid; // 用户id
    private String nickName; // 昵称
    private String phone; // 手机号
    private String avatar; // 头像
    /**
     * A long that stays 0 when the server sends none.
     */
    private long birthday; // 生日
    private int gender; // 性别
    private String gradeName; // 等级名
    /**
     * Current experience; if targetIntegral is 0, any ratio of the two divides by zero.
     */
    private int integral; // 经验值
    private int targetIntegral; // 升级所需经验
    private String signature; // 个性签名
    private int city; // 城市编码
    /**
     * Only its presence is read, through hasUserMatchInfo; its contents are never used in this
     * class.
     */
    private Object userMatchInfo; // 联赛报名资料, 没有时为空
    private String passWord; // 密码(本地记录)
    private String uuid; // 第三方账号(本地记录)
    /**
     * An int code that stays 0 until setSource is called.
     */
    private int source; // 登录来源(本地记录)

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getIntegral() {
        return integral;
    }

    public int getTargetIntegral() {
        return targetIntegral;
    }

    public String getSignature() {
        return signature;
    }

    public int getCity() {
        return city;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * True for any non-null value, even one with no content.
     */
    public boolean hasUserMatchInfo() {
        return userMatchInfo != null;
    }
}
