/*
 * Response with the ReasonVO list that ReportAdapter shows as radio buttons.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.ReasonVO;

import java.util.ArrayList;

public class ReportReasonResult extends BaseResult {

    public ArrayList<ReasonVO> results;

}
