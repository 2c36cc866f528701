/*
 * Plain record of a chat user: id, nickname, avatar, fan flag, user type and title, filled by one
 * of four constructors that differ only in how many fields they set.
 */
package com.dramelor.boxing.message.vo;

import com.dramelor.boxing.find.vo.UserInfoVO;

public class ChatUserVO
{
    public String user_id;
    public String nick_name;
    public String avatar;
    public int    type; //0非粉丝，1粉丝
    public String user_type;// USER_TYPE_COACH : 教练, USER_TYPE_NORMAL : 普通用户
    public String  title;

    public ChatUserVO(UserInfoVO userInfoVO)
    {
        this.user_id = String.valueOf(userInfoVO.id);
        this.nick_name = userInfoVO.nick_name;
        this.avatar = userInfoVO.avatar;
        // Users built from a UserInfoVO are always marked as fans, whatever the source holds.
        this.type = 1;
        this.user_type = userInfoVO.user_type;
        this.title = userInfoVO.title;
    }

    /**
     * Leaves user_type and title null; the five-argument form below leaves only title null.
     */
    public ChatUserVO(String user_id, String nick_name, String avatar, int type)
    {
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.avatar = avatar;
        this.type = type;
    }

    public ChatUserVO(String user_id, String nick_name, String avatar, int type, String user_type)
    {
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.avatar = avatar;
        this.type = type;
        this.user_type = user_type;
    }
    public ChatUserVO(String user_id, String nick_name, String avatar, int type, String user_type,String title)
    {
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.avatar = avatar;
        this.type = type;
        this.user_type = user_type;
        this.title = title;
    }
}
