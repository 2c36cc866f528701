/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMImageMessageBody (not served by any registry):
 * the picture of an IMAGE message. The in-process chat store keeps the picture where the sender
 * stored it, so sender and receiver read the same local file.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String fileName;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
        this.fileName = imageFile.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** The in-process store uploads nothing, so no picture has a remote copy. */
    public String getRemoteUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "image:" + fileName;
    }
}
