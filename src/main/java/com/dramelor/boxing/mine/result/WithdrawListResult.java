/*
 * Response for one page of withdrawal records: the page number, whether another page follows, and
 * the records.
 */
package com.dramelor.boxing.mine.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.mine.vo.WithdrawVO;

import java.util.ArrayList;

/**
 * 提现列表数据
 *
 */
public class WithdrawListResult extends BaseResult {

    public boolean next;
    public int page;
    public ArrayList<WithdrawVO> results;

}
