/*
 * A square tile that takes a chosen video, uploads it and then shows its thumbnail with play and
 * close icons. setAlbumFile starts an upload through NetHandler, and the first URL in the JSON
 * reply goes to setVideoUrl. setVideoUrl is the one place that switches the view between the empty
 * and filled states and sets isFinish. The close icon clears the URL the same way and then tells
 * the OnStateChangeListener, so callers can re-read getVideoUrl or isFinish.
 */
package com.dramelor.boxing.boxerauth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.NetworkResponse;
import com.android.volley.request.MultiPartRequest;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddVideoButton extends BaseFrameLayout {

    private Context context;
    /**
     * Controls only whether the close icon is shown; it does not block setAlbumFile or the close
     * click.
     */
    private boolean isEditable = true;
    private String originalVideoFilePath = null;

    private OnStateChangeListener stateChangeListener;

    private String videoUrl;
    /**
     * True once setVideoUrl has received a non-empty URL; setFinish can override it without
     * changing any view.
     */
    private boolean isFinish;

    @InjectView(id = R.id.progress_bar)
    private ProgressBar progressBar;

    @InjectView(id = R.id.img_view)
    private ImageView imgView;

    @InjectView(id = R.id.img_close)
    private ImageView imgClose;

    @InjectView(id = R.id.img_play)
    private ImageView imgPlay;


    public AddVideoButton(Context context) {
        this(context, null);
    }

    public AddVideoButton(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;

        mContentView = LayoutInflater.from(context).inflate(R.layout.add_video_button_layout, this, true);
        // Injection must run before setupListeners and the visibility calls below, which use the
        // injected views.
        autoInjectAllFields();
        setupListeners();

        progressBar.setVisibility(GONE);
        imgPlay.setVisibility(GONE);
    }

    private void setupListeners() {
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the URL restores the add image and hides both icons before the listener
                // runs, so the listener sees the empty state.
                setVideoUrl(null);
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChange(AddVideoButton.this);
                }
            }
        });
    }

    public interface OnStateChangeListener {
        void onStateChange(AddVideoButton addVideoButton);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Null or empty puts back the add image and sets isFinish false; any other value loads the
     * thumbnail that StringUtils.videoThumbUrl builds from the URL.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        if (!TextUtils.isEmpty(videoUrl)) {
            this.isFinish = true;
            ImageLoaderUtils.displayImage(imgView, StringUtils.videoThumbUrl(videoUrl));
            imgPlay.setVisibility(VISIBLE);
            if (isEditable) {
                imgClose.setVisibility(VISIBLE);
            }

        } else {
            imgView.setImageResource(R.mipmap.btn_add_pic2x);
            this.isFinish = false;
            imgPlay.setVisibility(GONE);
            imgClose.setVisibility(GONE);
        }
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = PhoneHelper.px2dip(PhoneHelper.getScreenWidth(getContext()));
        // Same square sizing as the picture tile: a third of the screen width after taking 108
        // off, e.g. 360 gives 84 dp per side.
        int width = PhoneHelper.dip2px((w - 108) / 3);
        int height = PhoneHelper.dip2px((w - 108) / 3);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    public void setAlbumFile(AlbumFile file) {
        // The close icon appears as soon as a file is picked, before the upload ends and
        // regardless of isEditable.
        this.imgClose.setVisibility(VISIBLE);
        originalVideoFilePath = file.getPath();

        uploadVideoToServer(file.getPath());
    }


    /**
     * The progress bar stays visible until the server answers with either a response or an error.
     */
    private void uploadVideoToServer(String videoPath) {
        ArrayList<String> arrFilePaths = new ArrayList<>();
        arrFilePaths.add(videoPath);
        progressBar.setVisibility(VISIBLE);
        NetHandler.sharedInstance().sendUploadFileRequest("/upload",
                null,
                arrFilePaths,
                new NetHandler.Listener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(GONE);
                        try {
                            // Expects a "urls" array and takes its first entry; a missing key, an
                            // empty array or a non-string entry lands in the catch, which only
                            // prints the trace and leaves the tile unchanged.
                            JSONArray videoUrls = response.getJSONArray("urls");
                            setVideoUrl((String) videoUrls.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponse(String response) {

                    }

                    @Override
                    public void onErrorResponse(NetworkResponse response) {
                        // On an error only the progress bar is hidden; the URL and isFinish keep
                        // their earlier values.
                        progressBar.setVisibility(GONE);
                    }
                },
                new MultiPartRequest.ProgressListener() {
                    @Override
                    public void onProgress(long transferredBytes, long totalSize) {

                    }
                }
        );
    }
}
