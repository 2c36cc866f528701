/*
 * Paged response of zan entries, with a total count, a page number and a next flag.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.ZanVO;

import java.util.ArrayList;

public class ZanListResult extends BaseResult {

    public int count;
    public ArrayList<ZanVO> results;
    public boolean next;
    public int page;
}
