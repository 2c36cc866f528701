/*
 * Paged response of zan message items, with a page number and a next flag.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.ZanMessageItemVO;

import java.util.List;

public class ZanMessageResult extends BaseResult {

    public List<ZanMessageItemVO> results;
    public int page;
    public boolean next;
}
