/*
 * Detail of one guess: a GuessMatchVO, the match id as a separate field, and BoxerVO data for both
 * corners.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.ui.component.guess.vo.BoxerVO;
import com.dramelor.boxing.ui.component.guess.vo.GuessMatchVO;

public class GuessDetailResult {

    public GuessMatchVO guessMatchData;

    public int guessMatchId;

    public BoxerVO redBoxer;

    public BoxerVO blueBoxer;
}
