/*
 * A lazily created, process-wide holder for the avatar options that the chat views read.
 */
package com.dramelor.boxing.msgeaseui;

import com.dramelor.boxing.msgeaseui.domain.EaseAvatarOptions;

/**
 * Settings shared by the chat views. The avatar options, when set, give every chat avatar view
 * (EaseImageView) its shape, border and corner radius; when none are set the views keep their own
 * look.
 */
public class EaseUI {

    private static EaseUI instance;

    /**
     * This is null until setAvatarOptions is called. A later call replaces it for all later
     * readers.
     */
    private EaseAvatarOptions avatarOptions;

    private EaseUI() {
    }

    /**
     * Synchronized so that two threads asking at the same time still end up sharing one instance.
     */
    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }

    public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
        this.avatarOptions = avatarOptions;
    }
}
