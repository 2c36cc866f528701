/*
 * Holds one page of article search hits on top of BaseResult, with page and a next flag.
 */
package com.dramelor.boxing.search.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.search.vo.SearchNewsVO;

import java.util.ArrayList;

public class SearchNewsResult extends BaseResult{
    public boolean next;
    public int page;
    public ArrayList<SearchNewsVO> results;
}
