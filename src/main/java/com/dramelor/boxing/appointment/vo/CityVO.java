/*
 * Pairs a city name with the letter it is indexed under.
 */
package com.dramelor.boxing.appointment.vo;

/*{"cityName":"北京","cityLetter":"B"},*/
public class CityVO {
    public String cityName;
    public String cityLetter;
}
