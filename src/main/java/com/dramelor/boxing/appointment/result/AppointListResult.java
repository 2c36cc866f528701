/*
 * Paged response holding AppointVO items, the current page number and a flag telling whether
 * another page follows.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.AppointVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class AppointListResult extends BaseResult {
    public boolean next;
    public int page;
    public ArrayList<AppointVO> results;
}
