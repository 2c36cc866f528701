/*
 * Holds one application record, its payment details and the event's weight class, and turns them
 * into display text. getType builds a category label from sex and the weight bounds, falling back
 * to the martial-arts entry. getStatus maps the payment status code to a Chinese word for success
 * or failure.
 */
package com.dramelor.boxing.matchs.service;

import android.text.TextUtils;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.utility.StringUtils;

public class RecorderDetailsResult extends BaseResult {

    public String id;                       //报名id
    public String applyItemId;              //报名项目id
    public String applyItemName;            //报名项目名称
    public String userName;                 //真实姓名
    public String nickName;                 //昵称
    public boolean personal;
    public boolean male;                    //true:男性， false:女性
    public String birthday;                 //生日
    public String identityNumber;           //身份证
    public String height;                   //身高
    public String weight;                   //体重
    public String province;                 //省
    public String mobile;                   //手机号
    public String job;                      //职业
    public String nation;                   //国家
    public String boxingHouse;              //所属拳馆
    public String martialArts;              //武术成绩
    public String photo1;                   //照片1
    public String photo2;                   //照片2
    public String photo3;                   //照片3
    public String payMoney;                 //支付金额
    public String payTime;                  //支付时间
    public String tradeNo;                  //商家订单号
    public String status;                   //支付状态
    public String createdTime;
    public String updatedTime;
    public String picture;                  //报名图片
    public String name;                     //比赛名称
    public String weightUpper;              //体重
    public String weightLower;              //体重


    /**
     * When both weight bounds are empty, the label is the martialArts text, which may be null.
     * Otherwise it is the sex, the lower bound, a dash, then the upper bound with kg: male, 60 and
     * 70 give (男)60-70kg, and an empty upper gives (男)60-kg. A non-empty upper that valueOfInt
     * reads as below 1 ends the label with 以上 instead.
     */
    public String getType() {
        String type = "";
        if (TextUtils.isEmpty(weightUpper) && TextUtils.isEmpty(weightLower)) {
            type = martialArts;
        }else {
            String sex = ( male ?  "(男)" : "(女)");
            String weight2 = (!TextUtils.isEmpty(weightUpper) && StringUtils.valueOfInt(weightUpper) < 1) ? "以上" : getWeightUpper() + "kg";
            type = sex + getWeightLower() + "-" + weight2;
        }
        return type;
    }
    /**
     * Both weight getters turn null or empty into an empty string, so getType never joins in the
     * text null.
     */
    public String getWeightUpper() {
        return TextUtils.isEmpty(weightUpper) ? "" : weightUpper;
    }
    public String getWeightLower() {
        return TextUtils.isEmpty(weightLower) ? "" : weightLower;
    }

    /**
     * Only PAY_SUCCEED, in any letter case, gives 成功; PAY_FAILED, any other code and null all give
     * 失败.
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
