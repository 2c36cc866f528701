/*
 * Data object for one comment, reply or like notification. It holds the text, the sender, the item
 * it targets, its kind and id, its creation time, and whether it answers a comment or a reply.
 * Fields are public, and the getters and setters only read or assign them with no checks or
 * copying, so direct field access and the accessors behave the same.
 */
package com.dramelor.boxing.message.vo;

import com.dramelor.boxing.find.vo.UserInfoVO;

public class CommentVO{
    public String content;//评论（回复）的内容

    public UserInfoVO user;//评论（回复）的发送者

    /**
     * Carries the targeted item's content, author, media and counters as a CommentedVO.
     */
    public CommentedVO to_object;//被评论（回复）微博类对象对象

    public String  obj_type;//评论（回复）的类型（点赞：like，comment：评论，reply：回复)  ,
    public String  object_id;//评论（回复）的id
    public String  created_time;//评论（回复）的创建时间
    public String  reply_or_comment;//回复是评论下的回复还是某条回复的回复 //"Reply" : 回复;"Comment" : 评论

    /**
     * Assigns all seven fields exactly as given; null arguments are stored as null.
     */
    public CommentVO(String content, UserInfoVO user, CommentedVO to_object, String obj_type, String object_id, String created_time, String reply_or_comment) {
        this.content = content;
        this.user = user;
        this.to_object = to_object;
        this.obj_type = obj_type;
        this.object_id = object_id;
        this.created_time = created_time;
        this.reply_or_comment = reply_or_comment;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoVO getUser() {
        return user;
    }

    public void setUser(UserInfoVO user) {
        this.user = user;
    }

    public CommentedVO getTo_object() {
        return to_object;
    }

    public void setTo_object(CommentedVO to_object) {
        this.to_object = to_object;
    }

    public String getObj_type() {
        return obj_type;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getReply_or_comment() {
        return reply_or_comment;
    }

    public void setReply_or_comment(String reply_or_comment) {
        this.reply_or_comment = reply_or_comment;
    }
}
