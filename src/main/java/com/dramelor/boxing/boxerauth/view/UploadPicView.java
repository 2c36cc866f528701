/*
 * Shows one square picture tile with a close icon and an upload progress bar. Given a local file,
 * it decodes and adjusts the bitmap, uploads it to "/upload", and when the server replies it takes
 * the first returned URL and shows its thumbnail. A tile can also be filled directly with an
 * existing URL. Closing is delegated to the OnCloseListener passed to the constructor.
 */
package com.dramelor.boxing.boxerauth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPicView extends BaseFrameLayout {
    public interface OnCloseListener {
        public void onClose(UploadPicView view);
    }

    @InjectView(id = R.id.progress_bar)
    private ProgressBar progressBar;
    @InjectView(id = R.id.img_close)
    private ImageView imgClose;
    @InjectView(id = R.id.img_view)
    private ImageView imgView;

    private OnCloseListener listener;

    /**
     * Stays null until an upload succeeds or setPicUrl is called.
     */
    private String picUrl;
    /**
     * Set to true only in setPicUrl, so a failed or pending upload leaves it false.
     */
    private boolean isFinish;
    private boolean isEditable;

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Stores the URL returned by the server, marks the tile finished and loads the thumbnail
     * variant of that URL.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        isFinish = true;
        ImageLoaderUtils.displayImage(imgView, StringUtils.imageThumbUrl(picUrl));
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        if (isEditable) {
            imgClose.setVisibility(VISIBLE);
        } else {
            imgClose.setVisibility(GONE);
        }
    }

    /**
     * New tiles start editable, and the group then applies its own setting.
     */
    public UploadPicView(Context context, OnCloseListener listener) {
        this(context, null, listener);
        setEditable(true);
    }

    public UploadPicView(Context context, AttributeSet attrs, OnCloseListener listener) {
        super(context, attrs);

        this.listener = listener;

        // The layout is inflated before injection so the three views can be found, and the
        // listeners are wired after injection since they use imgClose.
        mContentView = LayoutInflater.from(context).inflate(R.layout.upload_pic_view_layout, this, true);
        autoInjectAllFields();
        setupListeners();
        progressBar.setVisibility(GONE);
    }

    private void setupListeners() {
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onClose(UploadPicView.this);
                }
            }
        });
    }

    /**
     * Uploading starts at once; the tile shows nothing until the server returns a URL.
     */
    public void setImageFile(AlbumFile imageItem) {

        uploadImageToServer(imageItem.getPath());

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int screenWidth = PhoneHelper.px2dip(PhoneHelper.getScreenWidth(getContext()));
        //显示的item选项的宽度
        final int itemWidth = PhoneHelper.dip2px((screenWidth - 27 * 4) / 3);
        final int itemHeight = PhoneHelper.dip2px((screenWidth - 27 * 4) / 3);
        // Forces an exact size that ignores the parent's measure specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY));
    }

    private void uploadImageToServer(String path){
        Bitmap bm = BitmapFactory.decodeFile(path);
        // The degree taken from the file path is passed to the resize step together with the
        // decoded bitmap.
        bm = ImageUtils.resizeImage(bm, ImageUtils.getBitmapDegree(path));

        // If no bitmap results, nothing is sent, the progress bar stays hidden and picUrl remains
        // null.
        if(bm != null) {
            ArrayList<Bitmap> imgs = new ArrayList<>(Arrays.asList(bm));
            progressBar.setVisibility(VISIBLE);

            NetHandler.sharedInstance().sendUploadRequest("/upload", null,imgs, new NetHandler.Listener() {
                @Override
                public void onResponse(String response) {

                }

                @Override
                public void onResponse(JSONObject response) {
        progressBar.setVisibility(GONE);
        try {
                    // Expects a JSON object with a "urls" array and uses its first entry. A
                    // missing key or empty array is caught and printed, and the tile stays without
                    // a URL.
                    JSONArray urlList = response.getJSONArray("urls");
                    setPicUrl((String) urlList.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                }

                @Override
                public void onErrorResponse(NetworkResponse networkResponse) {
                        // On error only the progress bar is hidden; picUrl stays null, so the
                        // group's getPicUrls leaves this tile out.
                        progressBar.setVisibility(GONE);
                }
            });
        }

    }


}
