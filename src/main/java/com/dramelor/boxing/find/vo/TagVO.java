/*
 * Read-only value holding a tag's numeric id and name, exposed through two getters.
 */
package com.dramelor.boxing.find.vo;

/**
 * 热门视频标签：id用于筛选视频列表，name作为页签标题
 */
public class TagVO {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
