/*
 * Shows a full-screen pager over ImageItem pictures passed in through the Intent. startMethod
 * packs the pictures, the start position and the delete flag into extras, and onCreate reads them
 * back, builds the views and the PreviewAdapter, then jumps to the start page. The fields images
 * and current are shared by the pager adapter, the page listener and deleteCurrent. deleteCurrent
 * removes pictures from the same list the adapter reads, and finish hands the remaining list back.
 */
package com.dramelor.boxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.shoppingmall.lookimage.TouchImageView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Full-screen preview of a list of pictures (web addresses or local files), starting at the given
 * one, with an "n/total" title; pictures zoom, and a single tap closes the preview. Opened with
 * delete enabled it also has a "删除" button, and on closing it returns the pictures left to the
 * caller's onActivityResult under EXTRA_IMAGE_ITEMS.
 */
public class MImagePreviewDelActivity extends AppBaseActivity implements TouchImageView.onClickSingle {

    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    private static final String EXTRA_POSITION = "selected_image_position";
    private static final String EXTRA_CAN_DELETE = "can_delete";

    private ViewPager viewPager;
    private ArrayList<ImageItem> images;
    private boolean canDelete;
    private int current;

    /**
     * @param canDelete   shows the delete button and returns the pictures left
     * @param requestCode request code of that result; unused when canDelete is false
     */
    public static void startMethod(Activity activity, ArrayList<ImageItem> images, int position, boolean canDelete, int requestCode) {
        Intent intent = new Intent(activity, MImagePreviewDelActivity.class);
        intent.putExtra(EXTRA_IMAGE_ITEMS, images);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_CAN_DELETE, canDelete);
        // Only the delete mode waits for a result, since only that mode can change the list.
        if (canDelete) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_del);

        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_ITEMS);
        // A missing extra becomes an empty list, so the adapter and updateTitle never see null;
        // the pager then shows no pages and the title is empty.
        if (images == null) {
            images = new ArrayList<>();
        }
        current = getIntent().getIntExtra(EXTRA_POSITION, 0);
        canDelete = getIntent().getBooleanExtra(EXTRA_CAN_DELETE, false);

        // setupViews must run after canDelete is read, because canDelete decides whether the
        // delete button shows. It must also run before setupListeners, which attaches to
        // viewPager.
        setupViews();
        setupListeners();

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.setCurrentItem(current, false);
        updateTitle();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        viewPager = (ViewPager) findViewById(R.id.vp_preview);
        customNavBar.btnRight.setText("删除");
        customNavBar.btnRight.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                updateTitle();
            }
        });
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void deleteCurrent() {
        if (images.isEmpty()) {
            return;
        }
        // The adapter reads this same list, so its page count drops at once, and
        // notifyDataSetChanged must follow before the pager is used again.
        images.remove(current);
        if (images.isEmpty()) {
            // Deleting the last picture closes the preview, and finish still returns the now-empty
            // list as the result.
            finish();
            return;
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Keeps the index inside the shorter list. Deleting index 2 of 3 leaves two pictures and
        // moves to index 1, while deleting index 0 of 3 stays at 0, which now shows the old second
        // picture.
        current = Math.min(current, images.size() - 1);
        viewPager.setCurrentItem(current, false);
        updateTitle();
    }

    private void updateTitle() {
        // Shows the page number counted from 1, so index 0 of 4 pictures reads 1/4.
        customNavBar.titleView.setText(images.isEmpty() ? "" : (current + 1) + "/" + images.size());
    }

    @Override
    public void finish() {
        // Back, the single tap and deleting the last picture all end here, so in delete mode the
        // result is always set; outside delete mode no result is set.
        if (canDelete) {
            Intent data = new Intent();
            data.putExtra(EXTRA_IMAGE_ITEMS, images);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public void singleClick() {
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new zoomable view is made for each page and registered for single taps, which
            // close the preview.
            TouchImageView imageView = new TouchImageView(MImagePreviewDelActivity.this);
            imageView.setOnClickSingle(MImagePreviewDelActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(MImagePreviewDelActivity.this).load(images.get(position).path).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, which is what isViewFromObject compares against.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion, since every later picture moved one place.
            return POSITION_NONE;
        }
    }
}
