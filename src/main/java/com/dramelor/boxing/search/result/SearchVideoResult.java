/*
 * Holds one page of video search hits on top of BaseResult, with page and a next flag.
 */
package com.dramelor.boxing.search.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.search.vo.SearchVideoVO;

import java.util.ArrayList;

public class SearchVideoResult extends BaseResult{
    public boolean next;
    public int page;
    public ArrayList<SearchVideoVO> results;
}
