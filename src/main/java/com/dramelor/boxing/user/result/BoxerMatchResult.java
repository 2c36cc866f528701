/*
 * Response holding a boxer's ko, win and total counts plus the list of individual match records.
 */
package com.dramelor.boxing.user.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class BoxerMatchResult extends BaseResult {

    public int ko;
    public int total;
    public int win;

    public ArrayList<BoxerMatchVO> results;
}
