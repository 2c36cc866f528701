/*
 * Response wrapping a package-private list of LetterVO entries named data, with no paging fields.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.LetterVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class CityParamResult extends BaseResult {

    ArrayList<LetterVO> data;
}
