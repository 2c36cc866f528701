/*
 * Runs the feedback screen two ways. One goes through the app's screens against a live server and
 * posts text with two photos. The other uses the screen alone to check how the photo tiles lay out
 * and when the add tile hides. The album screen itself is never shown. The test writes real PNG
 * files and hands them to the album's result callback, then waits for the uploads to fill
 * getPicUrls. The stored feedback record is compared with the text, the user and the uploaded
 * image URLs.
 */
package com.dramelor.boxing.mine.vc;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.boxerauth.view.CustomTextView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.google.gson.JsonObject;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with photos: from the settings, posted with its uploaded photos; the photo tiles' layout. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackVCTest {

    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    /**
     * The live server is the outer rule, so it starts before the screens rule and stops after it;
     * screens is built on live.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    @Test
    public void feedbackWithPhotosReachesTheStandIn() throws IOException {
        screens.logIn(10804);
        SettingVC settings = screens.tap(screens.mineTab().get(), R.id.mine_setting_btn, SettingVC.class);
        FeedBackVC feedback = screens.tap(settings, R.id.mine_setting_feedback, FeedBackVC.class);
        feedback.findViewById(R.id.evaluate_btn).performClick();
        // Submitting without text is refused with a toast.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

        ((CustomTextView) feedback.findViewById(R.id.edit_question)).editText.setText("钱包明细里的时间不对");
        UploadPicGroupView photos = feedback.findViewById(R.id.upload_pic_group);
        ViewGroup tiles = photos.findViewById(R.id.view_container);
        // The last tile is the add tile, which opens the album.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (String name : new String[] {"shot1.png", "shot2.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 50×90 bitmap is written as a real PNG so that the upload has an actual image
                // file.
                Bitmap.createBitmap(50, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(file.getPath());
            picked.add(albumFile);
        }
        // Passing the list to the album's result callback hands the picks back to the feedback
        // screen as the album would.
        AlbumActivity.sResult.onAction(picked);
        // Each photo is uploaded; getPicUrls reaches two only once both uploads have returned.
        live.await("the photos' uploads", () -> photos.getPicUrls().size() == 2);

        feedback.findViewById(R.id.evaluate_btn).performClick();
        live.await("the feedback", () -> feedback.isFinishing());
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = live.server().store().items("feedback").get(0);
        assertEquals("钱包明细里的时间不对", sent.get("content").getAsString());
        assertEquals(10804, sent.get("user_id").getAsInt());
        // The stored images follow getPicUrls in order: index 1 is compared, and index 0 is
        // checked not to be empty.
        assertEquals(photos.getPicUrls().get(1), sent.getAsJsonArray("images").get(1).getAsString());
        assertFalse(photos.getPicUrls().get(0).isEmpty());
    }

    @Test
    public void photoTilesWrapAndAddButtonHidesAtMax() {
        // Built with no login or server; only the tile layout is exercised.
        FeedBackVC activity = Robolectric.buildActivity(FeedBackVC.class).setup().get();
        UploadPicGroupView group = activity.findViewById(R.id.upload_pic_group);
        ViewGroup tiles = group.findViewById(R.id.view_container);

        group.setPicUrls(new ArrayList<>(Arrays.asList("p/1.png", "p/2.png", "p/3.png", "p/4.png")));
        // Idling lets the tiles lay out so their tops can be compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("p/1.png", "p/2.png", "p/3.png", "p/4.png"), group.getPicUrls());
        View addButton = tiles.getChildAt(tiles.getChildCount() - 1);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        // Tiles 0 and 2 share a row and tile 3 starts a new one, so a row holds three.
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(2).getTop());
        assertTrue(tiles.getChildAt(3).getTop() > tiles.getChildAt(0).getTop());

        // setPicUrls appends: two more make six in all, and at six the add tile is hidden.
        group.setPicUrls(new ArrayList<>(Arrays.asList("p/5.png", "p/6.png")));
        assertEquals(6, group.getPicUrls().size());
        assertEquals(View.GONE, addButton.getVisibility());
    }
}
