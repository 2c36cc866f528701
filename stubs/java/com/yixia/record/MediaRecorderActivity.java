/**
 * Stand-in for the Yixia video recorder SDK's MediaRecorderActivity (not served by any registry): the recorder
 * screen, opened for a result with request code 1380. The Yixia recorder engine is not to be had, so this screen
 * only tells that recording is not available here and, when tapped or left, closes with RESULT_CANCELED and no
 * "videoPath", so the callers keep what they had.
 */
package com.yixia.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MediaRecorderActivity extends Activity {

    /** The request code whose result the callers read in onActivityResult. */
    private static final int REQUEST_CODE_RECORD = 1380;

    public static void startMethod(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MediaRecorderActivity.class), REQUEST_CODE_RECORD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView notice = new TextView(this);
        notice.setText("视频录制不可用");
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(Color.BLACK);
        notice.setGravity(Gravity.CENTER);
        notice.setTextSize(16f);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(notice);
    }
}
