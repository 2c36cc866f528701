/*
 * Response model for a single club's details, extending the shared base result with name, address,
 * phone, introduction, opening hours, images and location.
 */
package com.dramelor.boxing.appointment.vo;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

/**
 * id is a String here, while ClubVO keeps the club id as an int.
 */
public class ClubDetailResult extends BaseResult{
//    {"id":2,"name":"UFC俱乐部","address":"广州天河区","introduction":"让你出拳出到变形","images":["aaa","bbb","ccc"],"avatar":"bbb","opening_hours":"周一至周日，9:00-23:00","city":"天河区","latitude":"44.45","longitude":"43.44","province":"广东省","created_time":"2017-06-07T09:22:10Z","updated_time":"2017-06-07T09:22:10Z"}

    public String id;
    public String name;
    public String address;
    public String phone;
    public String introduction;
    public ArrayList<String> images;
    public String avatar;
    public String opening_hours;

    public String city;
    public double latitude;
    public double longitude;
    public String province;

    /**
     * Both timestamps are kept as the raw ISO-8601 strings seen in the sample, without being
     * parsed.
     */
    public String created_time;
    public String updated_time;
}
