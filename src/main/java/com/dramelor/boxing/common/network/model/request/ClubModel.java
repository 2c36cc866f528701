/*
 * Answer model with getters but no setters or constructor, so app code only reads it. photos is
 * one comma-separated string that callers split; for example, "a.jpg,b.jpg" gives two photos. city
 * is a numeric code, not a name.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * A boxing club: name, picture, place, opening hours, phone and photos. distance is in metres
 * from the user, negative when the user's position is unknown.
 */
public class ClubModel {

    private long id; // 拳馆id
    private String clubName; // 拳馆名称
    private String clubAvatar; // 拳馆图片
    private int city; // 城市编码
    private double distance; // 距离(米)
    private String address; // 地址
    private String workTime; // 营业时间
    private String summary; // 简介
    private String phone; // 电话
    private String photos; // 相册, 逗号分隔
    private double latitude; // 纬度
    private double longitude; // 经度

    public long getId() {
        return id;
    }

    public String getClubName() {
        return clubName;
    }

    public String getClubAvatar() {
        return clubAvatar;
    }

    public int getCity() {
        return city;
    }

    /**
     * Check for a negative value before showing it as a distance.
     */
    public double getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotos() {
        return photos;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
