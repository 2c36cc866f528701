/*
 * Root of the province and city JSON: the list of provinces, each with its own cities.
 */
package com.dramelor.boxing.common.vo;

import java.util.ArrayList;

public class ProvincesVO {
    public ArrayList<ProvinceCityVO>  provinces;

    public ProvincesVO() {
        super();
    }

    /**
     * Names come out in list order, so index i here always matches provinces.get(i), which the
     * picker relies on.
     */
    public ArrayList<String> getProvinceName(){
        ArrayList<String> provincesName = new ArrayList<>();
        for (ProvinceCityVO pc: this.provinces){
            provincesName.add(pc.provinceName);
        }
        return provincesName;
    }
}
