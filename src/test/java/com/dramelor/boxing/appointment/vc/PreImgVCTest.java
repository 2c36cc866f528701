/*
 * Checks the image viewer end to end against a live server. It stores two solid-colour PNGs on the
 * server and builds an album from them, the first with an absolute URL and the second with only a
 * relative path. It launches the viewer through the intent startVC sends with index 1, then checks
 * the counter, the page count, the cover hiding once the picture loads, the saved file's bytes,
 * and the counter after paging back.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.ImageScaleAdapter;
import com.dramelor.boxing.appointment.result.PreImgVO;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer: shows the images its caller gives, pages between them, saves the one shown. */
@RunWith(RobolectricTestRunner.class)
public class PreImgVCTest {

    /**
     * As a JUnit rule, LiveServer wraps the test; its server() gives the base URL and the file
     * store the album points into.
     */
    @Rule
    public final LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheGivenImagesPagesBetweenThemAndSavesTheOneShown() throws Exception {
        // The save is later looked up under getExternalStorageDirectory, so the shadowed storage
        // state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The hook bytes are kept so the saved file can be compared with exactly what was served.
        byte[] hook = png(Color.RED);
        PreImgVO album = new PreImgVO();
        // The second entry has no host, and it is the one shown and saved, so the test passes only
        // if a relative path is fetched from the live server.
        album.imgUrl = new ArrayList<>(Arrays.asList(
                live.server().url() + "files/" + live.server().store().putFile("jab.png", png(Color.BLUE)),
                "files/" + live.server().store().putFile("hook.png", hook)));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second image, so the counter reads "2/2": position plus one over the
        // two entries.
        PreImgVC.startVC(caller, new Gson().toJson(album), 1);
        // startVC only asks the caller to start an activity; the viewer is built from that
        // captured intent, so it reads the extras as startVC packed them.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PreImgVC viewer = Robolectric.buildActivity(PreImgVC.class, intent).setup().get();
        TextView counter = viewer.findViewById(R.id.long_picture_num);
        ViewPager pager = viewer.findViewById(R.id.pre_img_viewpager);
        assertEquals("2/2", counter.getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        View cover = ((ImageScaleAdapter) pager.getAdapter()).getCurrent().findViewById(R.id.iv_default_cover);
        // The current page's cover going GONE is the sign that its picture has loaded.
        live.await("the picture in place of the cover", () -> cover.getVisibility() == View.GONE);

        viewer.findViewById(R.id.btn_download).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        live.await("the saved image", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "boxing").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        // The file is named .jpg, but its bytes must equal the served PNG, so the image is written
        // as fetched and not re-encoded.
        assertArrayEquals(hook, Files.readAllBytes(saved[0].toPath()));

        // Paging back updates the counter at once, with no wait, to "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());
    }

    /**
     * Fills an 8x8 RGB image with one colour and encodes it as PNG in memory; red and blue give
     * different bytes, so the saved-file check can tell which image was written.
     */
    private static byte[] png(Color color) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
