/*
 * One page of audition listings, with page number, page size and a flag for whether another page
 * exists.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.matchs.vo.AuditionLIstVO;

import java.util.ArrayList;

public class AuditionListResult extends BaseResult {
    public boolean hasNextPage;
    public int page;
    public int pageSize;
    public ArrayList<AuditionLIstVO> records;
}
