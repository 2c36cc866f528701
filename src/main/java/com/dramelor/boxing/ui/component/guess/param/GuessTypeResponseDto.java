/*
 * Holds a list of guess types; each nested entry gives a numeric id, a display name and an image
 * reference as a string.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

import java.util.List;

public class GuessTypeResponseDto extends BasePostParam {

    public List<GuessTypeVO> guessTypes;

    public static class GuessTypeVO{

        public int guessTypeId;

        public String guessTypeName;

        public String image;
    }
}
