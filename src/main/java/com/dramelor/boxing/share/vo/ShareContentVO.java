/*
 * Builds the shareable form of a HotVO post. Every field is a String so it can be written out as
 * JSON, and fields that do not apply to the chosen type hold ShareConfig.INVALID instead of null.
 */
package com.dramelor.boxing.share.vo;

import com.dramelor.boxing.find.vo.HotVO;

/**
 * Content of a post shared into an app chat. It travels as JSON to ShareBoxingSelectionVC and its
 * fields become the message attributes named in ShareConfig, so type is one of
 * ShareConfig.SHARE_TEXT, SHARE_IMG and SHARE_VIDEO.
 */
public class ShareContentVO {

    public String type;
    public String image;
    public String content;
    public String video;
    public String senderId;
    public String dynamicId;

    /**
     * The type follows the post's msg_type: a post with images shares its first image, a video
     * post its video, and anything else only its text.
     */
    public ShareContentVO(HotVO hotVO) {
        this.content = hotVO.content == null ? "" : hotVO.content;
        // A post without a user gets INVALID as its sender instead of failing.
        this.senderId = hotVO.user != null ? String.valueOf(hotVO.user.id) : ShareConfig.INVALID;
        this.dynamicId = String.valueOf(hotVO.id);
        this.image = ShareConfig.INVALID;
        this.video = ShareConfig.INVALID;

        // An image post with no images, or a video post with no video, falls through to a text
        // share; for example, msg_type 1 with zero images gives SHARE_TEXT.
        if (hotVO.getMsg_type() == 1 && hotVO.images != null && hotVO.images.size() > 0) {
            this.type = ShareConfig.SHARE_IMG;
            this.image = hotVO.images.get(0);
        } else if (hotVO.getMsg_type() == 2 && hotVO.video != null) {
            this.type = ShareConfig.SHARE_VIDEO;
            this.video = hotVO.video;
        } else {
            this.type = ShareConfig.SHARE_TEXT;
        }
    }
}
