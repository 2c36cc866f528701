/*
 * Response carrying a single list of CityVO entries in boxerCityList, with no paging fields.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.CityVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class CityListResult extends BaseResult {
    public ArrayList<CityVO> boxerCityList;
}
