package com.dramelor.boxing.mine.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.mine.vo.FlowVO;

import java.util.ArrayList;

/**
 * Response for one page of wallet flow records: page number, next-page flag and records.
 */
public class WalletFlowListResult extends BaseResult {

    public boolean next;
    public int page;
    public ArrayList<FlowVO> results;

}
