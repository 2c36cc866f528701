/*
 * Groups the CityVO entries that share one initial letter, for a letter-indexed city list.
 */
package com.dramelor.boxing.appointment.vo;

import java.util.ArrayList;

/*"cityNames":[{"cityName":"北京","cityLetter":"B"},{"cityName":"布","cityLetter":"B"}],"cityLetter":"B"},*/
public class LetterVO {
    public ArrayList<CityVO> cityNames;
    public String cityLetter;
}
