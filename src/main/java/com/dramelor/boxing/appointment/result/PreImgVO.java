/*
 * Holds a list of image URLs, which the no-argument constructor leaves null and the other
 * constructor fills from a JSImageNIndexVO.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.matchs.vo.JSImageNIndexVO;

import java.util.ArrayList;

public class PreImgVO {
    public ArrayList<String> imgUrl;


    /**
     * imgUrl has no initializer, so this always starts a fresh list and then copies every entry of
     * vo.imgs in order.
     */
    public PreImgVO(JSImageNIndexVO vo){
        if (imgUrl == null){
            imgUrl = new ArrayList<>();
        }
        imgUrl.clear();
        for (String url : vo.imgs){
            imgUrl.add(url);
        }
    }

    public PreImgVO(){}

}
