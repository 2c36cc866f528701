package com.dramelor.boxing.search.vo;

/**
 * Video hit. Unlike HotVideoListVO, price is a String here.
 */
public class SearchVideoVO {

    public int id;
    public String name;
    public String price;

    public String comment_count;
    public boolean is_paid;

    public String cover;
    public String url;
    public String try_url;
    public String created_time;
    public String description;

}
