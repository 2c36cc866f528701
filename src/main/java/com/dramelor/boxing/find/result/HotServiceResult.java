/*
 * Paged response of HotVO posts, the type that DynamicDetailAdapter shows in its two head rows.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.HotVO;

import java.util.ArrayList;

public class HotServiceResult extends BaseResult {

    public ArrayList<HotVO> results;
    public boolean next;
    public int page;
}
