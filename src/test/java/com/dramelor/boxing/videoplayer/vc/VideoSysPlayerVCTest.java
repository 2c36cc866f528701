/*
 * Builds the system player for a relative video path with no live server rule. It checks that the
 * VideoView got the API server address plus the path and was started. It then fires the prepared
 * and completion callbacks by hand: the spinner must hide, the back button must hide after three
 * seconds, and it must return at the end.
 */
package com.dramelor.boxing.videoplayer.vc;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The system video player (no caller): plays the given video with Android's VideoView. */
@RunWith(RobolectricTestRunner.class)
public class VideoSysPlayerVCTest {

    @Test
    public void playsTheGivenVideoAndShowsTheWayOutWhenItEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSysPlayerVC.class)
                .putExtra("videoUrl", "videos/jab.mp4");
        VideoSysPlayerVC player = Robolectric.buildActivity(VideoSysPlayerVC.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(AppDef.getAPIServerAddress() + "videos/jab.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_bar).getVisibility());

        // Robolectric does not prepare the video itself, so the prepared callback is called
        // directly.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
        // Advances the main looper's clock three seconds so the delayed hide of the back button
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btn_back).getVisibility());

        // Completion brings the back button back.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_back).getVisibility());
    }
}
