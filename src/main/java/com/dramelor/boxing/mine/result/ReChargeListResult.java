/*
 * Response for one page of recharge records: the page number, whether another page follows, and
 * the records.
 */
package com.dramelor.boxing.mine.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.mine.vo.ReChargeVO;

import java.util.ArrayList;

/**
 * 充值列表数据
 *
 */
public class ReChargeListResult extends BaseResult {

    public boolean next;
    public int page;
    public ArrayList<ReChargeVO> results;

}
