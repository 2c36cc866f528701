/*
 * A full-screen image viewer that can also save the image to external storage. setUrl points the
 * FileDownloader at the full-size URL and loads a big thumbnail with Glide, showing it in a
 * subsampling view in place of the cover. onDownloadAction starts the download unless one is
 * running or the file already exists. The DownloadListener callbacks then drive the circular
 * progress bar, a toast and a media scan. setUrl must be called before onDownloadAction, because
 * the downloader is created without a URL.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.filedownloader.FileDownloader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;

public class LargeImageView extends BaseFrameLayout implements FileDownloader.DownloadListener {
    @InjectView(id = R.id.sub_sample_view)
    private SubsamplingScaleImageView imageView;

    @InjectView(id = R.id.iv_default_cover)
    private ImageView cover;

    @InjectView(id = R.id.cpb_progress)
    private CircleProgressBar progressBar;

    private FileDownloader downloader;
    private String fileName;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.large_image_view_layout, this, true);
        setupData();
        setupView();
        setupListener();
    }

    private void setupData() {
        // The target path is fixed once per instance from the current time in milliseconds, so a
        // second save from the same viewer targets the same file and is refused by the existence
        // check.
        fileName = Environment.getExternalStorageDirectory() + "/boxing" + "/boxing" + System.currentTimeMillis() + ".jpg";
        downloader = new FileDownloader(null, fileName, this);
    }

    private void setupView() {
        // Fills the @InjectView fields from the inflated layout; this must run before the progress
        // bar is touched.
        autoInjectAllFields();
        progressBar.setVisibility(GONE);
    }

    private void setupListener() {

    }

    public void onDownloadAction() {
        // A visible progress bar means a download is running, so further taps are ignored until it
        // finishes or fails.
        if (progressBar.getVisibility() != VISIBLE) {
            if (new File(fileName).exists()) {
                Toast toast = Toast.makeText(getContext(), "图片已存在", Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
            } else {
                progressBar.setVisibility(VISIBLE);
                downloader.start();
            }
        }
    }

    @Override
    public void downloadProgress(long fileSize, long downloadSize) {
        // Integer percentage: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
        progressBar.setProgress((downloadSize * 100) / fileSize);
    }

    @Override
    public void downloadFinish() {
        // Scanning the new file makes it visible to the media store and to gallery apps.
        notifySystem(new File(fileName));
        Toast toast = Toast.makeText(getContext(), "图片已保存至" + Environment.getExternalStorageDirectory() + "/boxing", Toast.LENGTH_SHORT);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
        // Hiding the bar lets onDownloadAction start again; the failure path does the same.
        progressBar.setVisibility(GONE);
    }

    @Override
    public void downloadFailed() {
        Toast toast = Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT);
        toast.show();
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
        progressBar.setVisibility(GONE);
    }

    public void setUrl(String url) {
        // The save uses the full API URL of the image, while the on-screen copy loads the big
        // thumbnail.
        downloader.setUrl(StringUtils.fullApiUrl(url));
        Glide.with(getContext())
                .load(StringUtils.imageBigThumbUrl(url))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The cover stays visible until Glide delivers the bitmap.
                        visibleImage(resource);
                    }
                });
    }

    private void visibleImage(Bitmap resource) {
        this.imageView.setImage(ImageSource.bitmap(resource));
        this.cover.setVisibility(GONE);
    }

    /**
     * 通知系统
     *
     * @param file
     */
    private void notifySystem(File file) {
        MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
    }

}
