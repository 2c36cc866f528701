/*
 * Holds one bookable boxer entry, with location, contact and price fields, and builds the display
 * text for the courses the boxer offers.
 */
package com.dramelor.boxing.appointment.vo;

import java.util.ArrayList;

public class AppointVO {

    public double longitude;
    public String city;
    public String real_name;
    public int id;
    public String avatar;
    public int user_id;
    public double latitude;
    public String user_type;
    public ArrayList<String> allowed_course;
    public String course_min_price;
    public boolean gender;
    public String order_count;

    /**
     * Joins the course codes with "/", mapping BOXING and THAI_BOXING in any case to their Chinese
     * labels and keeping other codes as given; e.g. ["boxing", "THAI_BOXING", "MMA"] gives
     * "拳击/泰拳/MMA". A null or empty list gives "".
     */
    public String getAllowed_course() {
        StringBuilder str = new StringBuilder();
        String allowed = "";
        if (allowed_course != null && allowed_course.size() > 0) {
            for (String temp : allowed_course) {
                String tempStr = temp;
                if ("BOXING".equalsIgnoreCase(temp)) {
                    tempStr = "拳击";
                }
                if ("THAI_BOXING".equalsIgnoreCase(temp)) {
                    tempStr = "泰拳";
                }
                str.append(tempStr).append("/");
            }
            allowed = str.toString();
            if (allowed.endsWith("/")) {
                allowed = allowed.substring(0, allowed.length() - 1);
            } else {
                allowed = str.toString();
            }
        }
        return allowed;
    }
}
