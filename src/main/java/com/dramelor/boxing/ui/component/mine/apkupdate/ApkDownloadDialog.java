/*
 * Shows a non-cancellable progress dialog while an update package downloads, then reports the
 * outcome over the default EventBus. The content view is inflated once in the constructor, and
 * show() builds a fresh AlertDialog around it. startDownload() runs a FileDownloader whose
 * listener callbacks arrive here to update the text fields and the bar. Finishing or failing
 * closes the dialog and posts a DownloadApkEvent, built with false only on failure.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult;

import org.greenrobot.eventbus.EventBus;

public class ApkDownloadDialog implements FileDownloader.DownloadListener {

    private Context mContext;
    private AlertDialog alertDlg;
    private View contentView;
    private ApkUpdateResult apkUpdateResult;

    private TextView tvPercent;
    private TextView tvDownloadSize;
    private TextView tvTotalSize;
    private AppDownloadProgressbar progressbar;

    public ApkDownloadDialog(Context context, ApkUpdateResult apkUpdateResult) {
        this.mContext = context;
        this.apkUpdateResult = apkUpdateResult;
        setupView();
    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.tuotian_dialog_download_apk_view, null);
        tvPercent = (TextView) contentView.findViewById(R.id.download_percent);
        tvDownloadSize = (TextView) contentView.findViewById(R.id.tv_download_size);
        tvTotalSize = (TextView) contentView.findViewById(R.id.tv_total_size);
        progressbar = (AppDownloadProgressbar) contentView.findViewById(R.id.download_progressbar);
    }

    public void show() {
        // Closing any dialog this object already shows keeps at most one on screen.
        dismiss();

        alertDlg = new AlertDialog.Builder(mContext).create();
        // Neither back nor outside touches close it, so only downloadFinish or downloadFailed do.
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        Window window = alertDlg.getWindow();

        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.setContentView(contentView);
    }

    public void startDownload() {
        // The target path is derived from the update's versionCode, and progress and outcome
        // callbacks come back to this object.
        FileDownloader downloader = new FileDownloader(apkUpdateResult.url, PhoneHelper.apkDownloadFilePath(apkUpdateResult.versionCode), this);
        downloader.start();
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    @Override
    public void downloadProgress(long tatalSize, long downloadSize) {
        // Example: 1,310,720 of 5,242,880 bytes gives "25%", a total of "5.00M", "1.25M" done and
        // a bar fraction of 0.25.
        tvPercent.setText(String.format("%.0f%%", downloadSize * 1.0 / tatalSize * 100.0));
        tvTotalSize.setText(String.format("%.2fM", tatalSize / 1024.0 / 1024.0));
        tvDownloadSize.setText(String.format("%.2fM", downloadSize / 1024.0 / 1024.0));
        progressbar.setProgress(downloadSize * 1.0f / tatalSize);
    }

    @Override
    public void downloadFinish() {
        dismiss();
        EventBus.getDefault().post(new DownloadApkEvent());
    }

    @Override
    public void downloadFailed() {
        dismiss();
        EventBus.getDefault().post(new DownloadApkEvent(false));
    }

}
