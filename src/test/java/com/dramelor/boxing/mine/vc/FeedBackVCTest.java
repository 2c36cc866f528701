package com.dramelor.boxing.mine.vc;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.R;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with photos (V12): pictures show as tiles three to a row, and the add button goes at six. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackVCTest {

    @Test
    public void photoTilesWrapAndAddButtonHidesAtMax() {
        FeedBackVC activity = Robolectric.buildActivity(FeedBackVC.class).setup().get();
        UploadPicGroupView group = activity.findViewById(R.id.upload_pic_group);
        ViewGroup tiles = group.findViewById(R.id.view_container);

        group.setPicUrls(new ArrayList<>(Arrays.asList("p/1.png", "p/2.png", "p/3.png", "p/4.png")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("p/1.png", "p/2.png", "p/3.png", "p/4.png"), group.getPicUrls());
        View addButton = tiles.getChildAt(tiles.getChildCount() - 1);
        assertEquals(View.VISIBLE, addButton.getVisibility());
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(2).getTop());
        assertTrue(tiles.getChildAt(3).getTop() > tiles.getChildAt(0).getTop());

        group.setPicUrls(new ArrayList<>(Arrays.asList("p/5.png", "p/6.png")));
        assertEquals(6, group.getPicUrls().size());
        assertEquals(View.GONE, addButton.getVisibility());
    }
}
