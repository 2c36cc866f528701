/*
 * Order record for the user's order list, holding the course, boxer, club, payment and review
 * details of one booking. It turns course codes and the numeric status into display text, and the
 * status also picks a text colour. getStatusText stores that colour in a private field that
 * getStatusTextColor reads, so callers must ask for the text first, as OrderListItem does.
 */
package com.dramelor.boxing.appointment.vo;

import android.graphics.Color;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

/**
 * 我的订单item
 */
/*
 {"id":1,
   "created_time":"2017-06-01T07:46:37.908588Z",
    "updated_time":"2017-06-01T07:46:37.908810Z",
     "status":1,
     "amount":100,
     "payment_type":1,
     "order_number":null,
     "out_trade_no":null,
     "pay_time":null,
     "finish_time":null,
     "comment_score":"5",
     "comment_content":"谢谢",
     "comment_images":["images_11","images_22"],
     "comment_time":null,
     "user":5,
     "course_price":100,
     "course_duration":30,
     "course_name":"拳击1",
     "course_validity":"",
     "boxer_id":14,
     "boxer_avatar":"/static/boxerapi/images/user_default_avatar.png",
     "boxer_gender":false,
     "club_id":1,
     "club_address":"ccccccccccc"}*/
public class OrderVO extends BaseResult {

    public int id;
    public int status;//1 待付款 2 待使用 3 待评价 4 已完成 5 已过期
    public int amount;
    public int payment_type;
    public String order_number;
    public String out_trade_no;
    public String order_time;
    public String pay_time;
    public String finish_time;
    public String comment_score;
    public String comment_content;
    public ArrayList<String> comment_images;
    public String comment_time;
    public String course_name;
    /**
     * An integer amount in fen, which OrderListItem formats as money.
     */
    public int course_price;
    public String course_duration;
    public String course_validity;
    public int boxer_id;
    public String boxer_name;
    public String boxer_avatar;
    public String boxer_user_type;
    public boolean boxer_gender;
    public int club_id;
    public String club_name;
    public String club_address;
    public int user;
    public String user_nickname;
    public String user_id;
    public String user_type;
    public boolean user_is_boxer;
    public boolean user_gender;
    public int confirm_status;
    public String content_type;
    public String object_id;
    public String user_avatar;
    public double club_longitude;
    public double club_latitude;


    /**
     * Starts as the colour used for finished and expired orders, so getStatusTextColor returns it
     * if getStatusText has not run yet.
     */
    private String statusColor = "#474955";

    /**
     * Maps BOXING and THAI_BOXING, ignoring case, to Chinese labels and returns any other value,
     * including null, unchanged.
     */
    public String getCourse_name() {
        if ("BOXING".equalsIgnoreCase(course_name)) {
            return "拳击";
        }
        if ("THAI_BOXING".equalsIgnoreCase(course_name)) {
            return "泰拳";
        }
        return course_name;
    }

    public String getStatusText() {//1 待付款 2 待使用 3 待评价 4 已完成 5 已过期
        String text = "";
        // A status outside 1 to 5 returns "" and leaves statusColor at its previous value.
        switch (status) {
            // Statuses 1 to 3 still need an action and share one colour, while 4 and 5 share the
            // other.
            case 1:
                text = "待付款";
                statusColor = "#F95962";
                break;
            case 2:
                text = "待使用";
                statusColor = "#F95962";
                break;
            case 3:
                text = "待评价";
                statusColor = "#F95962";
                break;
            case 4:
                text = "已完成";
                statusColor = "#474955";
                break;
            case 5:
                text = "已过期";
                statusColor = "#474955";
                break;
        }
        return text;
    }

    public int getStatusTextColor() {
        // Parses the stored #RRGGBB string into a fully opaque ARGB int.
        return Color.parseColor(statusColor);
    }
}
