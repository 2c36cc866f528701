/*
 * POST request parameters that extend BasePostParam with two integer fields, mid and puid.
 */
package com.dramelor.boxing.ui.component.match.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class MatchDetailParam extends BasePostParam {
    /**
     * 比赛唯一标识
     */
    public int mid;

    public int puid;
}
