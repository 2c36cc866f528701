/*
 * Public-field holder for one news item; counts and timestamps are kept as strings.
 */
package com.dramelor.boxing.matchs.vo;

public class GameNewsVO {
    public String comment_count;
    public String content;
    public String created_time;
    public int id;
    public String picture;
    public String read_count;
    public boolean stay_top;
    public String sub_title;
    public String title;

}
