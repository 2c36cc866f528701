/*
 * Response holding a list of banner items on top of the shared BaseResult fields.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.BannerVO;

import java.util.ArrayList;

public class BannerResult extends BaseResult {

    public ArrayList<BannerVO> results;
}
