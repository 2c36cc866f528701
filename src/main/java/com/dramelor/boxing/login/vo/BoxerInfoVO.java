/*
 * Holds a boxer's profile as public fields and turns the list of allowed course codes into one
 * display string.
 */
package com.dramelor.boxing.login.vo;

import java.util.ArrayList;

// 拳手信息
public class BoxerInfoVO
{
    public String real_name; // 姓名
    public String mobile; // 手机号码
    public String height; // 身高
    public String weight; // 体重
    public String experience; // 拳龄
    public String club; // 拳馆
    public String job; // 工作
    public String birthday; // 出生日期
    public String introduction; // 简介
    public ArrayList<String> honor_certificate_images; // 荣誉证书
    public String competition_video; // 比赛视频
    public boolean is_professional_boxer; // 是否正式拳手
    public ArrayList<String> allowed_course; // 允许开的课程
    public boolean is_accept_order; // 是否接受下单
    public String refuse_reason; // 不能接单原因

    /**
     * Joins allowed_course with "/" after mapping BOXING and THAI_BOXING, in any letter case, to
     * their Chinese names, while other codes pass through unchanged. For example ["boxing","MMA"]
     * gives "拳击/MMA", and a null or empty list gives "".
     */
    public String getAllowed_course()
    {
        StringBuilder builder = new StringBuilder();
        String result = "";
        if (allowed_course != null && allowed_course.size() > 0)
        {
            for (String course : allowed_course)
            {
                String s = course;

                if ("BOXING".equalsIgnoreCase(course)) {
                    s = "拳击";
                }

                if ("THAI_BOXING".equalsIgnoreCase(course)) {
                    s = "泰拳";
                }



                builder.append(s).append("/");
            }

            // The "/" added after the last course is cut off here.
            String src = builder.toString();
            if (src.endsWith("/"))
                result = src.substring(0, src.length() - 1);
            else
                result = builder.toString();
        }

        return result;
    }
}
