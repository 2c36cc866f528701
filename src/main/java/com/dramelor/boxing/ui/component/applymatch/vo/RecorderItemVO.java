/*
 * Holds one registration record with athlete, event and payment fields, plus getters that turn
 * them into display text. getType shows the martial art unless a weight bound is set, and
 * getStatus maps the payment status code to a short result label.
 */
package com.dramelor.boxing.ui.component.applymatch.vo;

import android.text.TextUtils;

import com.dramelor.boxing.common.utility.StringUtils;

public class RecorderItemVO {
    /**
     * "applyItemName": "赛事名称",
     "id": "报名id",
     "userName": "用户姓名",
     "nickName": "用户昵称",
     "picture": "赛事姓名",
     "mobile": "用户电话",
     "payTime": "支付时间",
     "status": "PAY_SUCCEED/PAY_FAILED"
     */
    public String weight, applyItemName, id, nickName, picture, mobile, payTime, status;

    public String weightUpper, weightLower, identityNumber;

    public String birthday;

    public String updatedTime;

    public String userName;
    /**
     * 赛事名称
     */
    public String name;
    public String height;
    public String job;
    public String boxingHouse;
    public String martialArts;
    public int payMoney;
    public String province;
    public String createdTime;

    public String photo1;

    public String photo2;

    public String photo3;


    public String tradeNo;


    public String applyItemId;
    public String nation;
    /**
     * 性别
     */
    public boolean male;
    /**
     * 是否使用个人信息
     */
    public boolean personal;

    public String getType() {
        String type = martialArts;
        // The weight label wins when either bound is non-empty, otherwise martialArts is returned
        // as is.
        if (!(TextUtils.isEmpty(weightUpper) && TextUtils.isEmpty(weightLower))) {
            String xb = male ? "(男)" : "(女)";
            String uper = getWeightUpper() + "kg";
            // A female record with lower "60" and upper "0" gives "(女)60-以上"; with upper "70" it
            // gives "(女)60-70kg".
            if (!TextUtils.isEmpty(weightUpper) && StringUtils.stringToInt(weightUpper) < 1)
                uper = "以上";
            type = xb + getWeightLower() + "-" + uper;
        }
        return type;
    }

    /**
     * 	weightUpper: 体重上限(kg)
     * weightLower: 体重下限（kg）
     */
    public String getWeightUpper() {
        return TextUtils.isEmpty(this.weightUpper) ? "" : this.weightUpper;
    }

    public String getWeightLower() {
        return TextUtils.isEmpty(this.weightLower) ? "" : this.weightLower;
    }

    /**
     * "status": "PAY_SUCCEED/PAY_FAILED"
     */
    public String getStatus() {
        // Failure is the default, so null, empty or any unknown status, not just PAY_FAILED,
        // yields "失败"; matching ignores case.
        String sta = "失败";
        if ("PAY_SUCCEED".equalsIgnoreCase(status))
            sta = "成功";
        else if ("PAY_FAILED".equalsIgnoreCase(status))
            sta = "失败";
        return sta;
    }
}
