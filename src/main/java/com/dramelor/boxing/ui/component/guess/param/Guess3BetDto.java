/*
 * Bet request naming a guess by id, with a whole-number amount and an array of score strings.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class Guess3BetDto extends BasePostParam {

    public int guessId;

    public int betAmount;

    public String[] scores;
}
