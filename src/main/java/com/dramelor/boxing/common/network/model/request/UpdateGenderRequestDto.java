/*
 * Holds gender as a string, while the response models keep it as an int code.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's gender.
 */
public class UpdateGenderRequestDto extends BasePostParam {

    private String gender; // 性别

    public void setGender(String gender) {
        this.gender = gender;
    }
}
