/**
 * Stand-in for the lzy ImagePicker library's CropImageView (not served by any registry): only the crop frame
 * shape that the app passes to ImagePicker.setStyle. The picker crops the centre of the picked image to the frame.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    private CropImageView() {
    }

    public enum Style {
        RECTANGLE
    }
}
