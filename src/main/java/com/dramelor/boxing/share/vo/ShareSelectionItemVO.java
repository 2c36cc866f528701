/*
 * Pairs a conversation id with its conversation type, which the share cells' setVO methods switch
 * on.
 */
package com.dramelor.boxing.share.vo;

import com.hyphenate.chat.EMConversation;

public class ShareSelectionItemVO {
    public String id;
    public EMConversation.EMConversationType type;

    public ShareSelectionItemVO(String id, EMConversation.EMConversationType type) {
        this.id = id;
        this.type = type;
    }
}
