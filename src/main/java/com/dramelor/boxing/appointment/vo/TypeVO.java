/*
 * Filter option that is either a plain named type or a price range. Its helpers turn the range
 * bounds into fen and build the label shown for the option.
 */
package com.dramelor.boxing.appointment.vo;

import android.text.TextUtils;

public class TypeVO {
    public String name;
    public boolean isPrice;//true就是显示这的是价格

    public String minPrice;
    public String maxPrice;

    public TypeVO() {
    }

    public TypeVO(String name, String minPrice, String maxPrice, boolean isPrie) {
        this.name = name;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.isPrice = isPrie;
    }

    /**
     * 数字变 乘100的,单位为分
     */
    public String getMinPriceForFen() {
        // Appends two zeros to the text, so "150" becomes "15000"; a null or empty bound gives
        // null instead.
        return TextUtils.isEmpty(minPrice) ? null : minPrice + "00";
    }

    /**
     * 数字变 乘100的,单位为分
     */
    public String getMaxPriceForFen() {
        // Same rule as the minimum: "300" becomes "30000", and an empty bound gives null.
        return TextUtils.isEmpty(maxPrice) ? null : maxPrice + "00";
    }

    /**
     * 用来显示的内容
     */
    public String showStr() {
        // With isPrice set, min "100" and an empty max give "100以上", an empty min and max "300"
        // give "300以下", and both empty give "全部"; otherwise the name is returned.
        String log;
        if (isPrice) {
            if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                log = "全部";
            } else if (TextUtils.isEmpty(maxPrice)) {
                log = minPrice + "以上";
            } else if (TextUtils.isEmpty(minPrice)) {
                log = maxPrice + "以下";
            } else {
                log = minPrice + "-" + maxPrice;
            }
        } else {
            log = name;
        }
        return log;
    }
}
