/*
 * Holds one hot-feed post with its author, text, media and counts. getMsg_type turns the media
 * kind into a code, and clone gives a shallow copy.
 */
package com.dramelor.boxing.find.vo;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

/**
 * 热门展示
 */
public class HotVO extends BaseResult implements Cloneable{

    public int id;
    public UserInfoVO user;
    public String content;
    public String created_time;
    public String msg_type;
    public ArrayList<String> images;
    public String video;
    public String cover;
    public int like_count;
    public int forward_count;
    public int comment_count;
    public boolean is_like;

    /**
     * Returns 1 for has_image and 2 for has_video, ignoring case; anything else, including null,
     * gives 0.
     */
    public int getMsg_type() {
        if ("has_image".equalsIgnoreCase(msg_type)) {
            return 1;
        } else if ("has_video".equalsIgnoreCase(msg_type)) {
            return 2;
        }

        return 0;
    }

    @Override
    public HotVO clone(){
        // Starts as this, so if cloning fails the same instance comes back; super.clone copies
        // fields shallowly, so user and images stay shared with the copy.
        HotVO cloneVo = this;
        try{
            cloneVo = (HotVO) super.clone();
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneVo;
    }

}
