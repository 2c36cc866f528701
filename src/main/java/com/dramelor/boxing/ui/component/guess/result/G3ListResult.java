/*
 * One page of G3VO records with the page number and size; hasNextPage is the only end-of-list
 * signal, since no total is carried.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.ui.component.guess.vo.G3VO;

import java.util.ArrayList;

public class G3ListResult extends BaseResult {

    public ArrayList<G3VO> records;

    public int page;

    public int pageSize;

    public boolean hasNextPage;
}
