/*
 * Bet request for a guess: the side backed, the odds kept as text rather than a number, and a
 * whole-number amount.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class GuessBetDto extends BasePostParam {

    public int guessId;

    public String betSite;//red blue

    public String betOdds;

    public int betAmount;
}
