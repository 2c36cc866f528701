/*
 * Paged response of videos, each a HotVideoListVO like the one bound to HotVideoDetailAdapter's
 * first row.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.HotVideoListVO;

import java.util.ArrayList;

public class HotVideoListResult extends BaseResult {

    public ArrayList<HotVideoListVO> results;
    public boolean next;
    public int page;
}
