/*
 * Weight-class item whose title shows its kg range; an upper bound below 1 means open-ended.
 */
package com.dramelor.boxing.ui.component.applymatch.vo;

public class GerdenItemVO {
    public int weightLower, weightUpper;
    public String applyItemId;

    public String getTitle() {
        String weight = weightUpper + "kg";

        // An upper bound of 0 turns the title into an open range, so lower 60 and upper 0 give
        // "60-以上", while upper 70 gives "60-70kg".
        if (weightUpper < 1)
            weight = "以上";
        return weightLower + "-" + weight;
    }


}
