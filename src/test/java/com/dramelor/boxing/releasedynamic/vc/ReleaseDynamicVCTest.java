/*
 * Publishes posts as user 12002 from the Find tab against the LiveServer: nine photos with text,
 * then videos of eight and twenty seconds. Media go to the server first, and the post carries the
 * file URLs that come back. The tests then read the post from the store, from the author's page
 * and from the Find feed. Every test enters through the same helper, which grants permissions and
 * taps the Find tab's publish button.
 */
package com.dramelor.boxing.releasedynamic.vc;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.boxerauth.vc.VideoCompressVC;
import com.dramelor.boxing.boxerauth.view.AddVideoButton;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.find.vc.FindVCFragment;
import com.dramelor.boxing.user.vc.BoxerUserDynamicFragment;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post from the Find tab, with photos or a video put to /upload first. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicVCTest {

    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    /** The publish screen, as the Find tab's publish button opens it, with the media permissions given. */
    private ReleaseDynamicVC publishFromFind() {
        // Camera, audio, phone-state and storage permissions are granted before any screen opens,
        // so the picking and recording flows find them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        MainVC main = screens.findTab();
        main.findViewById(R.id.find_release_btn).performClick();
        // The publish screen is built from the intent the Find tab's button started.
        return screens.open(ReleaseDynamicVC.class, shadowOf(main).getNextStartedActivity());
    }

    private JsonObject newestPost() {
        // The store lists posts newest first, so index 0 is the one just published.
        return live.server().store().items("posts").get(0);
    }

    @Test
    public void ninePhotosAndTheTextMakeAPostThatLeadsTheFeedAndTheAuthorsPage() throws IOException {
        Screens.logInWithProfile(live, 12002);
        ReleaseDynamicVC release = publishFromFind();
        // The count taken before publishing lets the wait detect exactly one new post.
        int posts = live.server().store().items("posts").size();

        // Nothing written or picked: the code's own check keeps the post from being sent.
        release.customNavBar.btnRight.performClick();
        // This first tap's time starts the one-second gap that has to pass before the real publish
        // tap.
        long tapped = System.currentTimeMillis();
        // With no text and no media, the client stops the post and shows a toast.
        assertEquals("亲，还没填写内容哦~", ShadowToast.getTextOfLatestToast());

        release.findViewById(R.id.release_add_img_media_btn).performClick();
        Screens.tapInDialog("从手机相册中选取");
        File[] photos = new File[9];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = Screens.photo("photo" + i + ".png");
        }
        Screens.pickInAlbum(photos);
        UploadPicGroupView group = release.findViewById(R.id.upload_pic_group);
        // The URLs appear in the group only after the server answers the uploads, so the wait is
        // for all nine.
        live.await("the photos' uploads", () -> group.getPicUrls().size() == 9);
        // At nine photos the add tile is gone: a tenth cannot be picked.
        ViewGroup tiles = group.findViewById(R.id.view_container);
        assertEquals(View.GONE, tiles.getChildAt(tiles.getChildCount() - 1).getVisibility());

        ((EditText) release.findViewById(R.id.release_msg_edit)).setText("第一次发动态：今天打了九组沙袋。");
        // The button ignores a tap within a second of the last one, as a double tap.
        live.await("a second after the first tap", () -> System.currentTimeMillis() - tapped > 1000);
        release.customNavBar.btnRight.performClick();
        // The count rising by one in the store means the server accepted the post.
        live.await("the post", () -> live.server().store().items("posts").size() == posts + 1);
        JsonObject post = newestPost();
        assertEquals(12002, post.get("user_id").getAsInt());
        assertEquals("第一次发动态：今天打了九组沙袋。", post.get("content").getAsString());
        assertEquals("has_image", post.get("msg_type").getAsString());
        // msg_type has_image and nine images show the uploaded URLs went into the post.
        assertEquals(9, post.getAsJsonArray("images").size());
        String first = post.getAsJsonArray("images").get(0).getAsString();
        assertTrue(first, first.startsWith(live.server().url() + "files/"));
        // The publish screen finishes and starts the author's page; the toast is checked only
        // after that.
        live.await("the author's page", release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The author's page it leads to, and the Find tab's latest list, show it first.
        BoxerUserVC author = screens.open(BoxerUserVC.class, shadowOf(release).getNextStartedActivity());
        ListView own = firstPage(author, BoxerUserDynamicFragment.class);
        assertEquals("第一次发动态：今天打了九组沙袋。", Screens.text(own.getAdapter().getView(0, null, own), R.id.comment_pl_context));
        MainVC main = screens.findTab();
        // The Find tab's first fragment holds child fragments, and the first child is the
        // latest-posts list read here.
        Fragment latest = ((FindVCFragment) main.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().getFragments().get(0);
        ListView feed = latest.getView().findViewById(R.id.appointment_order_list);
        live.await("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        assertEquals("第一次发动态：今天打了九组沙袋。",
                Screens.text(feed.getAdapter().getView(0, null, feed), R.id.comment_pl_context));
        // The first feed row names its author by user 12002's nickname.
        assertEquals("新人阿杰", Screens.text(feed.getAdapter().getView(0, null, feed), R.id.comment_item_name));
    }

    @Test
    public void aShortVideoIsCompressedPutToTheServerAndPosted() throws IOException {
        ReleaseDynamicVC release = pickVideo("sparring.mp4", 8000);
        // Eight seconds is within an ordinary user's fifteen: no trimming, straight to compression.
        Intent next = shadowOf(release).getNextStartedActivity();
        assertEquals(VideoCompressVC.class.getName(), next.getComponent().getClassName());
        VideoCompressVC compress = screens.open(VideoCompressVC.class, next);
        // Each poll advances the main looper one second, so the compression screen's timed steps
        // run until it finishes.
        live.await("the compression", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return compress.isFinishing();
        });
        AddVideoButton videoButton = release.findViewById(R.id.release_add_img_media_btn);
        // The compressed video is uploaded after the compression screen closes, and the add button
        // holds its URL once the server answers.
        live.await("the compressed video's upload", () -> videoButton.getVideoUrl() != null);

        release.customNavBar.btnRight.performClick();
        live.await("the post", () -> "has_video".equals(newestPost().get("msg_type").getAsString()));
        String video = newestPost().get("video").getAsString();
        assertTrue(video, video.startsWith(live.server().url() + "files/") && video.endsWith(".mp4"));
        // The stored file is looked up by the URL's last path segment and has to hold bytes.
        assertTrue(live.server().store().file(video.substring(video.lastIndexOf('/') + 1)).length > 0);
        assertEquals(12002, newestPost().get("user_id").getAsInt());
    }

    @Test
    public void aVideoOverTheLimitOpensTheTrimmingScreen() throws IOException {
        ReleaseDynamicVC release = pickVideo("bout.mp4", 20000);
        // Twenty seconds is over an ordinary user's fifteen: the clip is trimmed first.
        Intent next = shadowOf(release).getNextStartedActivity();
        assertEquals(PreviewVC.class.getName(), next.getComponent().getClassName());
        PreviewVC preview = screens.open(PreviewVC.class, next);
        // The trimming screen states the 15-second limit.
        assertEquals("最多可选取15s", ((TextView) preview.findViewById(R.id.video_time_long_str)).getText().toString());
    }

    /** The publishing screen of user 12002, opened from the Find tab, once a video of the given length is picked. */
    private ReleaseDynamicVC pickVideo(String name, int millis) throws IOException {
        // Every video test logs in as 12002 with its profile before the publish screen opens.
        Screens.logInWithProfile(live, 12002);
        ReleaseDynamicVC release = publishFromFind();
        release.findViewById(R.id.release_add_img_media_btn).performClick();
        Screens.tapInDialog("从手机中选取视频");
        // The clip gets the given length in milliseconds, which decides between compression and
        // trimming.
        Screens.pickInAlbum(Screens.video(name, millis));
        return release;
    }

    /** The first page of the given tab, once the profile's answer has built the tabs and the posts have come. */
    private ListView firstPage(android.support.v4.app.FragmentActivity page, Class<? extends Fragment> kind) {
        // The one-element holder lets the lambda hand back the fragment; of the matching fragments
        // with a built view, the last one wins.
        Fragment[] tab = new Fragment[1];
        live.await("the " + kind.getSimpleName(), () -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                // A fragment without a view is passed over, because its list cannot be read yet.
                if (kind.isInstance(fragment) && fragment.getView() != null) {
                    tab[0] = fragment;
                }
            }
            return tab[0] != null;
        });
        ListView list = tab[0].getView().findViewById(R.id.appointment_order_list);
        // The posts, and the blank footer the list ends with.
        live.await("the posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }
}
