/*
 * Club record with contact, hours, images and coordinates, plus cityName and cityLetter, the same
 * pair CityVO uses to group cities by letter.
 */
package com.dramelor.boxing.appointment.vo;

import java.util.ArrayList;

public class ClubVO {
    public int id;
    public String name;
    public String address;
    public String phone;
    public String introduction;
    public ArrayList<String> images;
    public String avatar;
    public String opening_hours;
    //地市
    public String city;
    public double latitude;
    public double longitude;
    public String province;
    public String created_time;
    public String updated_time;
    // for location
    public String cityName;
    public String cityLetter;
}
