package com.dramelor.boxing.mine.vo;

/**
 * Fields are public and named to match the server's snake_case JSON keys, so renaming one stops it
 * from being filled.
 */
public class BlackListVO
{
    public int    id;         // 		id int 黑名单id
    public String nick_name;  //         nick_name String 昵称
    public String avatar;     //         avatar String 用户头像
}
