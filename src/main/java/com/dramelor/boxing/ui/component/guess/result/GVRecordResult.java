/*
 * One page of GvRecordVO records; unlike G3ListResult, it extends no base result class.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.ui.component.guess.vo.GvRecordVO;

import java.util.ArrayList;

public class GVRecordResult {

    public ArrayList<GvRecordVO> records;

    public int page;

    public int pageSize;

    public boolean hasNextPage;
}
