/*
 * Data holder for the object a comment notice points at: its text, media, initial counts, deletion
 * flag and author.
 */
package com.dramelor.boxing.find.vo;

import java.util.List;

public class CommentMessageVO {

    public int id;
    public String sub_title;
    public String title;
    public String content;
    public String picture;
    public String video;
    public int    initial_like_count;
    public int    initial_forward_count;
    public boolean  is_deleted;
    public List<String> images;
    public UserInfoVO user;
}
