/*
 * Read-only view of one nearby user. It has getters only, so deserialization or reflection sets
 * its fields, and any value that is absent defaults to 0 or null.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * A boxer near the user. distance is in metres, negative when unknown.
 */
public class UserSortModel {

    private long uid; // 用户id
    private String avatar; // 头像
    private String nickName; // 昵称
    private int city; // 城市编码
    /**
     * If the value is missing altogether, it defaults to 0.0 rather than a negative number, so an
     * absent distance reads as zero metres.
     */
    private double distance; // 距离(米)
    private int gender; // 性别: 1 男, 2 女, 0 未知

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getCity() {
        return city;
    }

    public double getDistance() {
        return distance;
    }

    public int getGender() {
        return gender;
    }
}
