/*
 * Paged order response; OrderAllFragment keeps the page-1 instance and appends later pages'
 * results to it.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class OrderResult extends BaseResult {
    public ArrayList<OrderVO> results;
    public int page;
    public boolean next;
}
