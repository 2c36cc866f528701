/**
 * Stand-in for the lzy ImagePicker library's ImageItem (not served by any registry): one image, as the picker
 * returns it in its result list and as the app's previews show it; two items are the same image when their paths
 * are equal.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public long size;
    public String mimeType;
    /** When the image was added, in milliseconds since the epoch. */
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
