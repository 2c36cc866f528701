/*
 * Plain holder for one news search result, including publication time and read and comment counts.
 */
package com.dramelor.boxing.search.vo;

public class SearchNewsVO {
    public int id;
    public boolean stay_top;
    public String pub_time;
    public String title;
    public String content;
    public String picture;
    public int read_count;
    public int comment_count;
    public String sub_title;
}
