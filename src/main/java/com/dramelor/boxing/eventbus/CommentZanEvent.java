/*
 * It carries a delete flag and an optional HotVO; the one-argument constructor leaves newHotVO
 * null.
 */
package com.dramelor.boxing.eventbus;

import com.dramelor.boxing.find.vo.HotVO;

public class CommentZanEvent {
    public boolean delete;
    public HotVO newHotVO;

    public CommentZanEvent(boolean delete) {
        this.delete = delete;
    }

    public CommentZanEvent(boolean delete, HotVO newHotVO) {
        this.delete = delete;
        this.newHotVO = newHotVO;
    }
}
