/*
 * It stores the passed HotVideoListVO reference directly, so receivers share that same object.
 */
package com.dramelor.boxing.eventbus;

import com.dramelor.boxing.find.vo.HotVideoListVO;

public class HotVideoListChangeEvent {
    public HotVideoListVO newVO;

    public HotVideoListChangeEvent(HotVideoListVO newVO) {
        this.newVO = newVO;
    }
}
