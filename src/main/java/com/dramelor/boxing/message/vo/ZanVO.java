/*
 * Plain holder for one like notice; its public fields are set and read directly.
 */
package com.dramelor.boxing.message.vo;

import com.dramelor.boxing.find.vo.UserInfoVO;

/**
 * A like notification: who liked, when, and the post (message) that was liked.
 */
public class ZanVO {
    public UserInfoVO user;//点赞的用户
    public String created_time;//点赞时间
    public CommentedVO message;//被点赞的动态
}
