/*
 * One-method callback that receives a position and a list of image URL strings.
 */
package com.dramelor.boxing.appointment.impl;

import java.util.ArrayList;

public interface LookBigImgInterface {
    void showImg(int postion, ArrayList<String> urls);
}
