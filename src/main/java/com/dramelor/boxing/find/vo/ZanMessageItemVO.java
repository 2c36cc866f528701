/*
 * One notice entry pairing a user and a ZanMessageVO with a timestamp.
 */
package com.dramelor.boxing.find.vo;

public class ZanMessageItemVO {

    public int id;
    public UserInfoVO user;
    public ZanMessageVO message;
    public String created_time;
}
