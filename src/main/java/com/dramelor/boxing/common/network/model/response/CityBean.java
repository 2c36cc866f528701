/*
 * Holds one city with both getters and setters, so it can be built in code as well as read from an
 * answer.
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * A city of the city list: its code, name, pinyin and the first letter it is grouped under.
 * Stored as JSON in the city history. No equals override: two beans are equal only when they are
 * the same object.
 */
public class CityBean {

    /**
     * The int code that UpdateCityReqDto carries as a string, so convert it with String.valueOf
     * when filling that request.
     */
    private int id; // 城市编码
    private String name; // 城市名
    private String pinyin; // 拼音
    /**
     * The grouping key; it is kept as a string, so its case and length are whatever was set.
     */
    private String firstLetter; // 首字母

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
