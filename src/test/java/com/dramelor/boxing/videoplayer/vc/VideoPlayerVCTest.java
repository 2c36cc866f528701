package com.dramelor.boxing.videoplayer.vc;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.videoplayer.view.VideoProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Full-screen video player (V24): the seek bar fills to the played fraction; buffering from 89% on shows as complete. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerVCTest {

    @Test
    public void seekBarShowsPlayedAndBufferedFractions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerVC.class)
                .putExtra("videoUrl", "http://127.0.0.1:9/clip.mp4");
        VideoPlayerVC activity = Robolectric.buildActivity(VideoPlayerVC.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VideoProgressBar bar = activity.findViewById(R.id.progress_bar);
        int width = bar.getWidth();
        assertTrue(width > 0);

        bar.setProgress(0.5f);
        assertEquals(width / 2, bar.findViewById(R.id.bk_play_progress).getLayoutParams().width);

        bar.setDownloadProgress(0.5f);
        assertEquals(width / 2, widthOf(bar, R.id.bk_download));
        bar.setDownloadProgress(0.9f);
        assertEquals(width, widthOf(bar, R.id.bk_download));
        assertEquals(1f, bar.getDownloadProgress(), 0f);
    }

    private static int widthOf(View bar, int id) {
        return bar.findViewById(id).getLayoutParams().width;
    }
}
