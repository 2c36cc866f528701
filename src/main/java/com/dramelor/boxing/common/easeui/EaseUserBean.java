/*
 * Both fields are set once by the constructor and only read afterwards, with no setters, so a
 * changed name or avatar needs a new instance.
 */
package com.dramelor.boxing.common.easeui;

/**
 * A chat user as the conversation list shows it: the nickname (the chat user name when no
 * nickname is known) and the avatar path (null when none is known).
 */
public class EaseUserBean {

    private String nickName;
    private String avatar;

    public EaseUserBean(String nickName, String avatar) {
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
