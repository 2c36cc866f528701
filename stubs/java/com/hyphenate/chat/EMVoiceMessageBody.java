/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMVoiceMessageBody (not served by any registry):
 * the recording of a VOICE message, with its length in seconds. The in-process chat store keeps
 * the recording where the sender stored it.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {

    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + length + "s";
    }
}
