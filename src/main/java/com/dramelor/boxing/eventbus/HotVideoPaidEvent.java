/*
 * Wraps one HotVideoListVO given to the constructor, exposed as the public videoVO field.
 */
package com.dramelor.boxing.eventbus;

import com.dramelor.boxing.find.vo.HotVideoListVO;

public class HotVideoPaidEvent {

    public HotVideoListVO videoVO;

    public HotVideoPaidEvent(HotVideoListVO videoVO) {
        this.videoVO = videoVO;
    }
}
