/*
 * Makes picture rows. When the chat screen leaves a bubble tap to it, it opens PreImgVC with a
 * one-item JSON list holding the picture's address.
 */
package com.dramelor.boxing.msgeaseui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dramelor.boxing.appointment.result.PreImgVO;
import com.dramelor.boxing.appointment.vc.PreImgVC;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRow;
import com.dramelor.boxing.msgeaseui.widget.chatrow.EaseChatRowImage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/**
 * Picture messages; a tap opens the picture in the image viewer.
 */
public class EaseChatImagePresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowImage(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // The viewer takes a PreImgVO as JSON: {"imgUrl":[url]}.
        JsonArray urls = new JsonArray();
        String localUrl = body.getLocalUrl();
        urls.add(localUrl != null && new File(localUrl).exists() ? "file://" + localUrl : body.getRemoteUrl());
        JsonObject json = new JsonObject();
        json.add("imgUrl", urls);
        // getContext is the context stored by createChatRow, so a tap works only after that call.
        PreImgVC.startVC(getContext(), json.toString(), 0);
    }
}
