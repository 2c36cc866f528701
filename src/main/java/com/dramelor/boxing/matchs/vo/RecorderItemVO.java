/*
 * Holds one applicant's registration and payment record as public fields. Its getters turn the raw
 * string weight bounds, sex flag and payment status into display text, and getType builds its
 * label from the two weight getters.
 */
package com.dramelor.boxing.matchs.vo;

import android.text.TextUtils;

import com.dramelor.boxing.common.utility.StringUtils;

public class RecorderItemVO {
    public String applyItemId;
    public String applyItemName;
    public String birthday;
    public String boxingHouse;
    public String createdTime;
    public String height;
    public String id;
    public String identityNumber;
    public String job;

    public boolean male;
    public String martialArts;
    public String mobile;
    public String name;
    public String nation;
    public String nickName;
    public int payMoney;
    public String payTime;
    public boolean personal;
    public String photo1;
    public String photo2;
    public String photo3;
    public String picture;
    public String province;
    public String status;
    public String tradeNo;
    public String updatedTime;
    public String userName;
    public String weight;
    public String  weightLower;
    public String  weightUpper;

    public String getType() {
        String tmp = "";
        // With neither weight bound set, the entry is labelled by its martial art instead.
        if (TextUtils.isEmpty(weightUpper) && TextUtils.isEmpty(weightLower)) {
            tmp = martialArts;
        } else {
            // The sex prefix goes in first and the two %s slots take the bounds, so male with "60"
            // and "75" gives (男)60-75kg.
            tmp = "(" + (male ? "男" : "女") + ")%s-%s";
            // An upper bound whose int value is below 1 means no cap, so female with "60" and "0"
            // gives (女)60-以上.
            if (!TextUtils.isEmpty(weightUpper) && StringUtils.valueOfInt(weightUpper) < 1) {
                tmp = String.format(tmp, getWeightLower(), "以上");
            } else {
                tmp = String.format(tmp, getWeightLower(), getWeightUpper() + "kg");
            }
        }

        return tmp;
    }

    /**
     * An empty or null bound becomes "" so the formatted label never shows null.
     */
    public String getWeightUpper() {
        return TextUtils.isEmpty(weightUpper) ? "" : weightUpper;
    }

    public String getWeightLower() {
        return TextUtils.isEmpty(weightLower) ? "" : weightLower;
    }

    /**
     * Only PAY_SUCCEED, in any letter case, maps to 成功; PAY_FAILED, null and every other value
     * give 失败.
     */
    public String getStatus() {
        if ("PAY_SUCCEED".equalsIgnoreCase(status)) {
            return "成功";
        } else if ("PAY_FAILED".equalsIgnoreCase(status)) {
            return "失败";
        }
        return "失败";
    }
}
