/*
 * Data holder for the message a notice points at, with its author, text, media, initial counts and
 * deletion flag.
 */
package com.dramelor.boxing.find.vo;

import java.util.List;

public class ZanMessageVO {

    public int id;
    public UserInfoVO user;
    public String content;
    public String video;
    public int    initial_like_count;
    public int    initial_forward_count;
    public boolean  is_deleted;
    public List<String> images;
}
