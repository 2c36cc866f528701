/*
 * Body with setters only, holding one text field, null until setSummary is called.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's introduction.
 */
public class SaveIntroductionRequestDto extends BasePostParam {

    private String summary; // 个人简介

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
