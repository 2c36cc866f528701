/*
 * One province name and its list of cities, filled by Gson from the picker's JSON asset.
 */
package com.dramelor.boxing.common.vo;

import java.util.ArrayList;

public class ProvinceCityVO{
    public String                provinceName;
    public ArrayList<Citys>      citys;

    public ProvinceCityVO() {
        super();
    }

    /**
     * Copies each city's name in list order into a new list, so index i matches citys.get(i); a
     * null citys list throws NullPointerException.
     */
    public ArrayList<String> getCityName(){
        ArrayList<String> cityName = new ArrayList<>();
        for (Citys vo: this.citys){
            cityName.add(vo.citysName);
        }
        return cityName;
    }
}
