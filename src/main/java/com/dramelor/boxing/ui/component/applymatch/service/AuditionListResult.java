/*
 * One page of apply events: its page number and size, whether another page follows, and its
 * records.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.ui.component.applymatch.vo.AuditionLIstVO;

import java.util.ArrayList;

public class AuditionListResult extends BaseResult {
    public int page;
    public int pageSize;
    public boolean hasNextPage;
    public ArrayList<AuditionLIstVO> records;
}
