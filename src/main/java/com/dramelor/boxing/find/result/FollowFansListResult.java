/*
 * Paged follow and fans response. Unlike its sibling responses, its list field is named result,
 * not results.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.FollowFansVO;

import java.util.ArrayList;

public class FollowFansListResult extends BaseResult {

    public int page;
    public boolean next;
    public ArrayList<FollowFansVO> result;
}
