/*
 * Holds only the avatar address string; nothing here checks that it is set or well formed.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's avatar address, as returned by the upload.
 */
public class UpdateUserIconRequestDto extends BasePostParam {

    private String avatar; // 头像地址

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
