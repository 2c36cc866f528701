/*
 * One page of the user's own application records, with paging flags, in the same shape as
 * AuditionListResult.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.ui.component.applymatch.vo.RecorderItemVO;

import java.util.ArrayList;

public class AuditionRecordListResult extends BaseResult {
    public int page;
    public int pageSize;
    public boolean hasNextPage;
    public ArrayList<RecorderItemVO> records;

}
