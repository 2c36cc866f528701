/*
 * One page of application records, with page number, page size and a flag for whether another page
 * exists.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.matchs.vo.RecorderItemVO;

import java.util.ArrayList;

public class AuditionRecordListResult extends BaseResult {
    public boolean hasNextPage;
    public int page;
    public int pageSize;
    public ArrayList<RecorderItemVO> records;
}
