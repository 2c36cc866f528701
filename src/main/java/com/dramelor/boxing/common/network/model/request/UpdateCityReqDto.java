/*
 * Holds the city code as a string, while the response models hold it as an int.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's city (its code, as text).
 */
public class UpdateCityReqDto extends BasePostParam {

    private String city; // 城市编码

    public void setCity(String city) {
        this.city = city;
    }
}
