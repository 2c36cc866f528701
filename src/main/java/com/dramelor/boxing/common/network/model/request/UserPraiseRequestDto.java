/*
 * Holds the target user id as a string, whereas UserRewardRequestDto takes it as an int.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Likes a user (or asks their reward total).
 */
public class UserPraiseRequestDto extends BasePostParam {

    private String puid; // 被点赞的用户id

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
