/*
 * Weight-class range with a method that formats it as a label.
 */
package com.dramelor.boxing.matchs.vo;

public class GerdenItemVO {
    public String applyItemId;
    public int weightLower;
    public int weightUpper;

    public String getTitle() {
        String tmp;
        // An upper bound below 1 means no cap: lower 60, upper 0 gives 60-以上, while upper 70 gives
        // 60-70kg.
        if (weightUpper < 1) {
            tmp = "以上";
        } else {
            tmp = weightUpper + "kg";
        }
        return weightLower + "-" + tmp;
    }
}
