/*
 * Pairs one Guess3InnerVO match record with the BoxerVO data for the red and the blue corner.
 */
package com.dramelor.boxing.ui.component.guess.result;

import com.dramelor.boxing.ui.component.guess.vo.BoxerVO;
import com.dramelor.boxing.ui.component.guess.vo.Guess3InnerVO;

public class Guess3InnerResult {

    public Guess3InnerVO guessMatchData;

    public BoxerVO redBoxerData;

    public BoxerVO blueBoxerData;
}
