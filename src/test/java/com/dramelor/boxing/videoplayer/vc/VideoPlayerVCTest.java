/*
 * Tests the full-screen player in two ways. The first registers media info so Robolectric's media
 * player can prepare a 75-second video and collects each created player's shadow. It then starts
 * the screen through VideoPlayerVC.startActivity with a relative path and checks the address, the
 * shown length, the pause icon and a tap on it. The second builds the screen directly, lays it out
 * and checks how VideoProgressBar turns fractions into child widths.
 */
package com.dramelor.boxing.videoplayer.vc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.videoplayer.view.VideoProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Full-screen video player: plays the video its caller gives; the seek bar fills to the played fraction. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playsTheVideoItsCallerGivesAndPausesOnATap() {
        String address = live.server().url() + "videos/hook.mp4";
        // Registers a duration of 75000 ms with no preparation delay for the full address; 75
        // seconds is the 01:15 the duration label must show.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(75000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects shadows of players created after this line, so players.get(0) is the screen's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerVC.startActivity(caller, "videos/hook.mp4");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        VideoPlayerVC player = Robolectric.buildActivity(VideoPlayerVC.class, intent).setup().get();
        TextView duration = player.findViewById(R.id.tv_duration);
        live.await("the playing video's length", () -> "01:15".equals(duration.getText().toString()));
        // The relative path given to startActivity was joined to the server address.
        assertEquals(DataSource.toDataSource(address), players.get(0).getDataSource());
        ImageView play = player.findViewById(R.id.img_play);
        // While playing, the button shows the pause icon.
        assertEquals(R.mipmap.player_pause2x, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A tap pauses the player, swaps to the play icon and leaves the toolbar visible.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        assertEquals(R.mipmap.player_play2x, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, player.findViewById(R.id.toolbar_container).getVisibility());
    }

    @Test
    public void seekBarShowsPlayedAndBufferedFractions() {
        Intent intent = new Intent(app, VideoPlayerVC.class)
                .putExtra("videoUrl", "http://127.0.0.1:9/clip.mp4");
        VideoPlayerVC activity = Robolectric.buildActivity(VideoPlayerVC.class, intent).setup().get();
        // Idling runs layout so the bar has a non-zero width to scale fractions against.
        shadowOf(Looper.getMainLooper()).idle();

        VideoProgressBar bar = activity.findViewById(R.id.progress_bar);
        int width = bar.getWidth();
        assertTrue(width > 0);

        bar.setProgress(0.5f);
        // Half the width in integer division, e.g. a 720-pixel bar gives 360.
        assertEquals(width / 2, bar.findViewById(R.id.bk_play_progress).getLayoutParams().width);

        bar.setDownloadProgress(0.5f);
        assertEquals(width / 2, widthOf(bar, R.id.bk_download));
        // A download fraction of 0.9 fills the full width and is read back as 1, while 0.5 above
        // stays half.
        bar.setDownloadProgress(0.9f);
        assertEquals(width, widthOf(bar, R.id.bk_download));
        assertEquals(1f, bar.getDownloadProgress(), 0f);
    }

    private static int widthOf(View bar, int id) {
        return bar.findViewById(id).getLayoutParams().width;
    }
}
