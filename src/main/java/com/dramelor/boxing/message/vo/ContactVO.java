package com.dramelor.boxing.message.vo;

/**
 * Contact entry; id is an int and is converted to a string id for ChatUserVO.
 */
public class ContactVO{
    public String nick_name;//用户昵称
    public String avatar;//用户头像url
    public String address;//地址
    public String bio;
    public String user_type;// USER_TYPE_COACH : 教练, USER_TYPE_NORMAL : 普通用户
    public int    id;

    public boolean is_followed; // 是否被登陆用户关注

    /**
     * isShowLetter and isSelected are local list-display state.
     */
    public String  index_letter;

    public boolean isShowLetter;

    public boolean isSelected;
}
