/*
 * Holds one page of user search hits on top of BaseResult, with page and a next flag.
 */
package com.dramelor.boxing.search.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.search.vo.SearchUserVO;

import java.util.ArrayList;

public class SearchUserResult extends BaseResult{
    public boolean next;
    public int page;
    public ArrayList<SearchUserVO> results;
}
