/*
 * Request naming one guess by its id, to fetch its detail.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class GuessDetailParam extends BasePostParam {

    public int guessId;
}
