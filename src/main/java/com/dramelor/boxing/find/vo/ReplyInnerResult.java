/*
 * One reply, with its text, its time, the replying user and the user it answers.
 */
package com.dramelor.boxing.find.vo;

public class ReplyInnerResult {

    public int id;
    public String content;
    public String created_time;
    public UserInfoVO user;
    public UserInfoVO to_user;
}
