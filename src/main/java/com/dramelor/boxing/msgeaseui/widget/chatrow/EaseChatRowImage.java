/*
 * Inflates the received or sent picture layout by direction and shows the picture through
 * Universal Image Loader. It prefers the local copy when its file exists and falls back to the
 * remote URL. An update rebinds the new message and loads the picture again.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import java.io.File;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Chat row for a picture message: the picture, scaled into the bubble.
 */
public class EaseChatRowImage extends EaseChatRow {

    /**
     * One set of options is shared by all picture rows: the same placeholder shows while loading,
     * for an empty URI and on failure, and loaded bitmaps are kept in memory.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.no_img_defalut_2x)
            .showImageForEmptyUri(R.mipmap.no_img_defalut_2x)
            .showImageOnFail(R.mipmap.no_img_defalut_2x)
            .cacheInMemory(true)
            .build();

    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The direction is read in the constructor, so a row made for one direction keeps that
        // layout whatever message it is bound to later.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_picture : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        message = msg;
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String localUrl = body.getLocalUrl();
        String uri = localUrl != null && new File(localUrl).exists() ? "file://" + localUrl : body.getRemoteUrl();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
