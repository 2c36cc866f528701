/*
 * One page of game news items, with its page number and a flag for whether more follow.
 */
package com.dramelor.boxing.matchs.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.matchs.vo.GameNewsVO;

import java.util.ArrayList;

public class GameNewsResult extends BaseResult {

    public boolean next;
    public int page;
    public ArrayList<GameNewsVO> results;


}
