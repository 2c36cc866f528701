/*
 * Holds the birthday as a string that is not checked here; if it is never set, it stays null.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's birthday.
 */
public class UpdateBirthdayRequestDto extends BasePostParam {

    private String birthday; // 生日

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
