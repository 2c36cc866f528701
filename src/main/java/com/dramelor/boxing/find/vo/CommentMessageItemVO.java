/*
 * Data holder for one comment or reply notice, carrying its author, its time and the object it
 * points at.
 */
package com.dramelor.boxing.find.vo;

public class CommentMessageItemVO {

    public String reply_or_comment;
    public String content;
    public String news;
    public String video;
    public String obj_type;
    public int object_id;
    public UserInfoVO user;
    public String created_time;
    public CommentMessageVO to_object;
}
