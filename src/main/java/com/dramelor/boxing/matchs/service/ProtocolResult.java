/*
 * Describes one audition event: name, picture, notice, optional age bounds, per-gender amounts and
 * GerdenVO lists, provinces and time window. The protocol screen passes it as JSON to the sign-up
 * screen.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.matchs.vo.GerdenVO;

import java.util.ArrayList;

public class ProtocolResult extends BaseResult {

    public String applyId;
    public String picture;
    public String name;
    public boolean deleted;
    public boolean ageLimited;
    public int ageLower;
    public int ageUpper;
    public int maleApplyAmount;
    public int femaleApplyAmount;
    public String startTime;
    public String endTime;
    public String notice;
    public ArrayList<GerdenVO> male;
    public ArrayList<GerdenVO> female;
    public ArrayList<String> provinces;
}
