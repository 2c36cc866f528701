/*
 * Covers the logged-in user's video list and adding a new video picked from the device, with
 * LiveServer as the backend. A ContentProvider registered under MediaStore's authority lists a
 * single file written to mocked external storage, and ShadowMediaMetadataRetriever gives it a
 * first frame so a cover can be made. The test goes from VideoListActivity to AddVideoActivity,
 * through the popup and LocalVideoSelectActivity, and back with the pick's result. It then checks
 * the stored record and the uploaded bytes, the refreshed list, and the menu's latest-video list.
 * A MenuActivity built during the test is destroyed afterwards.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.addVideo.AddVideoActivity;
import com.dramelor.boxing.ui.component.addVideo.LocalVideoSelectActivity;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.component.menu.fragment.star.StarFragmentTest;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My videos, and a video picked on the device uploaded as a new one. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Set only by the test that opens the menu, so close() must allow for it being null.
     */
    private ActivityController<MenuActivity> menu;

    /** The menu stays subscribed to the app's events until destroyed, as in MenuActivityTest. */
    @After
    public void close() {
        if (menu != null) {
            menu.destroy();
        }
    }

    private static String title(RecyclerView list, int position) {
        // Reads a bound row's title. It throws if that position is not bound, which is why the
        // awaits check the holder first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_title_video)).getText().toString();
    }

    /** The device's MediaStore, listing one video file. */
    public static class DeviceVideos extends ContentProvider {
        /**
         * Must be set before a query runs. deviceVideo sets it before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            videos.addRow(new Object[]{path});
            return videos;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** A video file on the device, listed by MediaStore, whose first frame reads. */
    private static void deviceVideo() throws IOException {
        // Mounting external storage lets the file below be written and the picker see it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "直拳训练.mp4");
        FileOutputStream out = new FileOutputStream(file);
        // 64 KiB of zero bytes, enough to compare the upload byte for byte. The metadata shadow,
        // not the content, supplies the frame.
        out.write(new byte[64 * 1024]);
        out.close();
        // A 32 by 24 frame at time 0 for this path, which the cover is made from.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        DeviceVideos.path = file.getPath();
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach DeviceVideos.
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
        // Read permission is granted here, so the picker's permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aPickedVideoIsUploadedAndShowsInMyVideosAndTheLatestList() throws Exception {
        UserInfo.getInstance().setUid("10001");
        UserInfo.getInstance().setPhone("13800000001");
        VideoListActivity mine = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rows = mine.findViewById(R.id.rv_star_list);
        // The await needs three rows and row 1 bound, so title() below has a holder to read.
        live.await("my videos", () -> rows.getAdapter().getItemCount() == 3
                && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("我的第一次实战", title(rows, 1));

        mine.customNavBar.rightImg2.performClick();
        AddVideoActivity add = Robolectric.buildActivity(AddVideoActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        add.customNavBar.btnRight.performClick();
        // Submitting before any title is refused with a toast, and nothing is started.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // The device video is set up only now, after the empty submit, and before the picker
        // queries for it.
        deviceVideo();
        add.findViewById(R.id.im_add_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_camera_phone_selected).performClick();
        Intent pickIntent = shadowOf(add).getNextStartedActivity();
        LocalVideoSelectActivity pick = Robolectric.buildActivity(LocalVideoSelectActivity.class, pickIntent).setup().get();
        ListView videos = pick.findViewById(R.id.lv);
        live.await("the device's videos", () -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
        shadowOf(videos).performItemClick(0);
        assertTrue(pick.isFinishing());
        // The pick's result intent is handed to AddVideoActivity by hand, the way Android would
        // return it. Once it arrives, the cover view shows.
        shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals(View.VISIBLE, add.findViewById(R.id.im_cover).getVisibility());

        ((EditText) add.findViewById(R.id.et_title)).setText("直拳发力要点");
        ((EditText) add.findViewById(R.id.et_discription)).setText("后脚蹬地，转胯送肩。");
        // Idling lets the typed title and description settle before the submit reads them.
        ShadowLooper.idleMainLooper();
        add.customNavBar.btnRight.performClick();
        // The success toast is shown at once, and AddVideoActivity starts a new VideoListActivity,
        // built below from that intent.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        VideoListActivity back = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();

        live.await("the committed video", () -> "直拳发力要点".equals(
                live.server().store().items("videos").get(0).get("title").getAsString()));
        JsonObject added = live.server().store().items("videos").get(0);
        assertEquals(10001, added.get("uid").getAsInt());
        assertTrue(added.get("videoPath").getAsString().startsWith("/USER_VIDEO/"));
        assertTrue(added.get("coverPath").getAsString().startsWith("/USER_VIDEO_COVER/"));
        // The uploaded file, read back through the path the store recorded, must equal the 64 KiB
        // written on the device.
        assertArrayEquals(Files.readAllBytes(Paths.get(DeviceVideos.path)), live.fetch(added.get("videoPath").getAsString()));
        RecyclerView backRows = back.findViewById(R.id.rv_star_list);
        // The list is expected to have at least four rows, with the new video's title in row 1,
        // where the first test read the first video's title.
        live.await("the new video in my videos", () -> backRows.getAdapter().getItemCount() >= 4
                && backRows.findViewHolderForAdapterPosition(1) != null && "直拳发力要点".equals(title(backRows, 1)));

        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // Star list 1 is the latest-video list. It holds 11 items with the new video at position
        // 0.
        RecyclerView latest = StarFragmentTest.starList(menu.get(), 1);
        live.await("the latest videos", () -> latest.getAdapter().getItemCount() == 11
                && latest.findViewHolderForAdapterPosition(0) != null);
        assertEquals("直拳发力要点", StarFragmentTest.title(latest, 0));
    }
}
