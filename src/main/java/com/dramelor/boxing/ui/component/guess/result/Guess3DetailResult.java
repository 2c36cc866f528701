/*
 * Detail of a guess: a list of G3DetailsVO entries plus the pool total, player count, status and
 * expiry, all held as strings.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.ui.component.guess.vo.G3DetailsVO;

import java.util.ArrayList;

public class Guess3DetailResult {

    public ArrayList<G3DetailsVO> matchDetail;

    public String sumAmount;

    public String sumUsers;

    public String status;

    public String expiredTime;
}
