/*
 * It carries a user string that can only be read through getUser, because the field is private.
 */
package com.dramelor.boxing.eventbus;

public class UserJoinChatRoomEvent {
    private String user;

    public UserJoinChatRoomEvent(String user){
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
