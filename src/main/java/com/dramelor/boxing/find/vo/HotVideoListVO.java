/*
 * Data holder for one hot video, with its counts, paid flag, price, bound user, other users, and a
 * try_url alongside url.
 */
package com.dramelor.boxing.find.vo;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.List;

public class HotVideoListVO extends BaseResult {

    public int id;
    public String name;
    public String cover;
    public String url;
    public String description;
    public int views_count;
    public int like_count;
    public int forward_count;
    public int comment_count;
    public String created_time;
    public UserInfoVO bind_user;
    public boolean is_paid;
    public boolean is_like;
    public List<UserInfoVO> other_users;
    public String try_url;
    public int price;

    /**
     * Defers to the superclass and adds no comparison of the fields declared here.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
