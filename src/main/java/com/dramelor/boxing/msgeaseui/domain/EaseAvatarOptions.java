/*
 * A plain bean of four avatar settings, read through EaseUI. Every field is an int that starts at
 * 0 and is stored and returned exactly as given, with no range or value checks. A caller that sets
 * only some of them leaves the rest at 0.
 */
package com.dramelor.boxing.msgeaseui.domain;

/**
 * How chat avatars are drawn: shape (EaseImageView.SHAPE_ROUND or SHAPE_RECTANGLE), corner radius
 * of the rectangle, border width and border colour, in pixels. Zero leaves the view's own setting.
 */
public class EaseAvatarOptions {

    private int avatarShape;
    private int avatarRadius;
    private int avatarBorderWidth;
    private int avatarBorderColor;

    public int getAvatarShape() {
        return avatarShape;
    }

    public void setAvatarShape(int avatarShape) {
        this.avatarShape = avatarShape;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int avatarRadius) {
        this.avatarRadius = avatarRadius;
    }

    public int getAvatarBorderWidth() {
        return avatarBorderWidth;
    }

    public void setAvatarBorderWidth(int avatarBorderWidth) {
        this.avatarBorderWidth = avatarBorderWidth;
    }

    public int getAvatarBorderColor() {
        return avatarBorderColor;
    }

    public void setAvatarBorderColor(int avatarBorderColor) {
        this.avatarBorderColor = avatarBorderColor;
    }
}
