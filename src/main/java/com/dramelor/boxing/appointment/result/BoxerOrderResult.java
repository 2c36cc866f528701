/*
 * Paged response holding OrderVO items, the current page number and a flag telling whether another
 * page follows.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class BoxerOrderResult  extends BaseResult {
    public ArrayList<OrderVO> results;
    public int page;
    public boolean next;
}
