/*
 * Minimal data holder pairing an id with a user.
 */
package com.dramelor.boxing.find.vo;

public class MessageVO {

    public int id;
    public UserInfoVO user;
}
