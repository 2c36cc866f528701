/*
 * One page of G3RecordVO records with full paging data: a total count, the last page and flags in
 * both directions. G3RecordService creates an empty instance of it before each request.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.ui.component.guess.vo.G3RecordVO;

import java.util.ArrayList;

public class G3RecordResults extends BaseResult {

    public ArrayList<G3RecordVO> records;

    public int page;

    public int pageSize;

    public int count;//总的

    public int maxPage;

    public boolean hasPreviousPage;

    public boolean hasNextPage;

}
