/*
 * A boxer's course offer with price, duration, open flag, rating and club location, plus helpers
 * that format the offer for display.
 */
package com.dramelor.boxing.appointment.vo;

import com.dramelor.boxing.common.utility.StringUtils;

public class OpenLessonVO {
    public boolean is_open;
    public int price;
    public int duration;
    public String boxer;
    public int id;
    public String validity;
    public String club;
    public String course_name;
    public String order_count;
    public String score;

    public String club_address;
    public String club_latitude;
    public String club_name;
    public String club_longitude;

    //时长xx分钟  价格10.00元/次
    public String getEachTimeForMoneyStr() {
        // price goes to the formatter as a fen string and duration is inserted unchanged, so
        // duration 60 yields text starting "(60分钟  ".
        return "(" + duration + "分钟  " + StringUtils.formatFenMoney2(price + "") + "元/次)";
    }
// {"price":1000,"id":1,"is_open":true,"duration":60,"course_name":"BOXING"},   {"price":2000,"id":2,"is_open":false,"duration":60,"course_name":"THAI_BOXING"}

    public String getCourse_name() {
        // Matching ignores case; any other code, including null, is returned unchanged.
        if ("BOXING".equalsIgnoreCase(course_name)) {
            return "拳击";
        }
        if ("THAI_BOXING".equalsIgnoreCase(course_name)) {
            return "泰拳";
        }
        return course_name;
    }

    /**
     * Resets only the open flag, price and duration; ids, names, rating and club fields keep their
     * values.
     */
    public void clearData() {
        is_open = false;
        price = 0;
        duration = 0;
    }
}
