/*
 * One comment as returned by a request, with its author and a nested batch of replies.
 */
package com.dramelor.boxing.find.vo;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

public class CommentsVO extends BaseResult {

    public int id;
    public String content;
    public String created_time;
    public UserInfoVO user;
    public RepiesVO replies;
}
