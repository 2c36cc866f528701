/*
 * Shows a dialog that cannot be cancelled while a MediaProcessSession writes a new MP4 from the
 * video at filePath into the public Movies directory, then reports the result to a
 * ProcessListener. The constructor inflates the layout and builds the session with a fixed bitrate
 * and a 720x1280 size. show() opens the dialog and calls doProcess(), which picks the output path
 * and starts the session. When the session finishes, the listener gets the path or an error, and
 * then dismiss() stops the session and closes the dialog.
 */
package com.dramelor.boxing.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.FileUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.mediastream.config.ProcessConfig;
import com.dramelor.boxing.mediastream.listener.ProcessStateListener;
import com.dramelor.boxing.mediastream.session.MediaProcessSession;
import com.dramelor.boxing.videoplayer.view.VideoProgressBar;

import java.io.File;

public class VideoCompressDialog {
    private Context context;
    private String filePath;
    private AlertDialog alertDlg;
    private VideoProgressBar progressBar;
    private TextView tvProgress;
    private String targetFilePath;

    private View contentView;

    public interface ProcessListener {
        void onFinish(String dst);
        void onError();
    }

    private MediaProcessSession processSession;
    private ProcessListener listener;

    public static void show(Context context, String filePath, ProcessListener listener) {
        VideoCompressDialog dialog = new VideoCompressDialog(context, filePath, listener);
        dialog.show();
    }

    public VideoCompressDialog(Context context, String filePath, final ProcessListener listener) {
        this.context = context;
        this.filePath = filePath;
        this.listener = listener;

        setupView();

        ProcessConfig.Builder builder = new ProcessConfig.Builder();
        FileUtils.configProcessConfig(filePath, builder);
        // These are set after FileUtils.configProcessConfig has filled the builder from the file;
        // 1536 * 1024 gives 1,572,864.
        builder.setInitVideoBitrate(1536 * 1024);
        builder.setVideoWidth(720);
        builder.setVideoHeight(1280);

        processSession = new MediaProcessSession(context, builder.build());
        processSession.setProcessStateListener(new ProcessStateListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinish(boolean ok, int taskId) {
                Log.e("VideoCompress", "ok?" + ok);
                if (ok) {
                    // targetFilePath is assigned only in doProcess, so this reports the path
                    // chosen when show() started the session.
                    listener.onFinish(targetFilePath);
                } else {
                    listener.onError();
                }
                // This runs after the listener in both branches, stopping the session and closing
                // the dialog.
                dismiss();
            }
        });
        processSession.setMediaFilePath(filePath);
    }

    private void setupView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.video_compress_dialog_layout, null);
        progressBar = (VideoProgressBar)contentView.findViewById(R.id.progress_bar);
        tvProgress = (TextView)contentView.findViewById(R.id.tv_progress);
    }

    private void doProcess() {
        // The name comes from the current millisecond time, e.g. <Movies>/1234567890.mp4, so runs
        // in different milliseconds write different files.
        targetFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath() + File.separator + System.currentTimeMillis() + ".mp4";
        processSession.configMp4Saver(true, targetFilePath);
        // The clip runs from 0 to 15 * 1000 * 1000 = 15,000,000 in the session's own time unit.
        processSession.configMediaFileClip(0, 15 * 1000 * 1000);
        processSession.start();
    }

    public void show() {
        // This stops any running session and closes an earlier dialog before a new one is created.
        dismiss();

        alertDlg = new AlertDialog.Builder(context).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.setContentView(contentView);

        // context must be an Activity here, or the cast throws ClassCastException. The dialog
        // takes the screen width and the height from the decor view's layout params.
        View v = ((Activity) context).getWindow().getDecorView();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = PhoneHelper.getScreenWidth(context);
        p.height = v.getLayoutParams().height;
        window.setAttributes(p);
        doProcess();
    }

    private void dismiss() {
        processSession.stop();
        // alertDlg is set to null only after a dismiss, so calling this again, or before show(),
        // only stops the session.
        if (null != alertDlg && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }
}
