/*
 * Body with setters only, holding one text field, null until setNickName is called.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's nick name.
 */
public class SaveNicknameRequestDto extends BasePostParam {

    private String nickName; // 昵称

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
