/*
 * Holds a chat user's fixed name, set once at construction, plus a changeable nickname and avatar.
 */
package com.dramelor.boxing.msgeaseui.domain;

/**
 * A chat user, known by his chat user name, with the nickname and avatar to show for him.
 */
public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nickname, or the user name when no nickname is set. */
    public String getNickname() {
        // An empty nickname is returned as it is; only null falls back to the user name.
        return nickname != null ? nickname : username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
