/*
 * Pairs a user with a creation time.
 */
package com.dramelor.boxing.find.vo;

public class ZanVO {

    public UserInfoVO user;
    public String created_time;
}
