/*
 * Response carrying a boxer's six ability values, attack through willpower, each kept as a string.
 */
package com.dramelor.boxing.user.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

public class BoxerUerAbilityResult extends BaseResult {

    public String attack;
    public String defence;
    public String skill;
    public String stamina;
    public String strength;
    public String willpower;

}
