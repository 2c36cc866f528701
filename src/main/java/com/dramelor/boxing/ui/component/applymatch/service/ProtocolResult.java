/*
 * Details of one apply event: its name, picture, time window, notice, age limits, allowed
 * provinces and per-gender application amounts. The male and female lists use GerdenVO, the same
 * row type GridVewAdapter binds.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;
import com.dramelor.boxing.ui.component.applymatch.vo.GerdenVO;

import java.util.ArrayList;

public class ProtocolResult extends BaseResult {
    public String applyId;
    public String name;
    public String picture;
    public String startTime;
    public String endTime;
    public String notice;
    public int ageLower;
    public int ageUpper;
    public boolean ageLimited;
    public ArrayList<String> provinces;
    public int maleApplyAmount;
    public int femaleApplyAmount;
    public ArrayList<GerdenVO> male;
    public ArrayList<GerdenVO> female;
    public boolean deleted;
}
