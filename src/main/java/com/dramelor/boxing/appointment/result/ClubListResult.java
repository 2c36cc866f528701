/*
 * Paged response holding ClubVO items, the current page number and a flag telling whether another
 * page follows.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.ClubVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class ClubListResult extends BaseResult{
    public int page;
    public boolean next;
    public ArrayList<ClubVO> results;
}
