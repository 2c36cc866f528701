/*
 * Holds one city name, read by Gson from the citysName key.
 */
package com.dramelor.boxing.common.vo;

public class Citys {
    public String citysName;

    public Citys() {
        super();
    }
}
