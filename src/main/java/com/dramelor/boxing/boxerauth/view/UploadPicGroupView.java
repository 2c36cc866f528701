/*
 * Shows a grid of picture tiles followed by an add button, capped at maxCount pictures. Pictures
 * arrive from the gallery picker, the camera, a caller's own picker through onAddPicAction, or a
 * list of server URLs through setPicUrls. The add button is added first and each UploadPicView is
 * inserted just before it, so the button is always the last child and childCount - 1 is the
 * picture count. After every add or remove the group notifies the state listener, refreshes the
 * "n/max" counter and re-sizes all children. Tapping a tile opens a preview of the uploaded URLs
 * at the tile's tag position.
 */
package com.dramelor.boxing.boxerauth.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class UploadPicGroupView extends BaseFrameLayout implements UploadPicView.OnCloseListener, View.OnClickListener {


    /**
     * Holds every UploadPicView plus btnAddPic as its last child; each count below subtracts one
     * for the button.
     */
    @InjectView(id = R.id.view_container)
    private ViewGroup container;
    private AddPicButton btnAddPic;

    /**
     * Upper bound on pictures; the picker is only offered the remaining slots.
     */
    private int maxCount = 6;
    private boolean isEditable = true;

    private OnStateChangeListener stateChangeListener;
    /**
     * When set, it replaces the built-in gallery picker on a button tap.
     */
    private onAddPicListener addPicListener;

    public UploadPicGroupView(Context context) {
        this(context, null);
    }

    public UploadPicGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before setupViews, because field injection looks up view_container
        // inside this inflated content.
        mContentView = LayoutInflater.from(context).inflate(R.layout.upload_pic_group_layout, this, true);
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        autoInjectAllFields();
        addPicButton();
        relayoutSubviews();
    }

    private void setupListeners() {
        btnAddPic.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // A caller-supplied listener takes over completely, and the default picker is not
                // opened.
                if (addPicListener != null) {
                    addPicListener.onAddPic();
                } else {
                    addPicClickAction();
                }

            }
        });
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Only hides the button; passing true does not show it here, and relayoutSubviews shows it
     * again only when there is room. Tiles already in the group keep their earlier editable state.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        if(!editable){
            btnAddPic.setVisibility(GONE);
        }
    }

    /**
     * Refreshes the counter text, but button visibility changes only on the next relayoutSubviews.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        updateSelectNum();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setOnAddPicListener(onAddPicListener addPicListener) {
        this.addPicListener = addPicListener;
    }


    /**
     * Added while the container is empty, so later inserts at childCount - 1 keep it last.
     */
    private void addPicButton() {
        btnAddPic = new AddPicButton(getContext());
        container.addView(btnAddPic);
        updateSelectNum();
    }


    /**
     * Sets a new cap, then opens the picker with that many minus the current picture count as the
     * limit.
     */
    public void toSelectedPic(int count) {
        this.setMaxCount(count);
        addPicClickAction();
    }

    public void takeFromCamera() {

        Album.camera(getContext())
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                        takeImageFinish(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    private void takeImageFinish(String path) {
        UploadPicView uploadPicView = new UploadPicView(getContext(), this);

        //将UploadPicView插入到添加图片控件前面
        final int selectIndex = container.getChildCount() - 1;
        container.addView(uploadPicView, selectIndex);
        uploadPicView.setEditable(isEditable);
        AlbumFile imageItem = new AlbumFile();
        imageItem.setPath(path);
        uploadPicView.setImageFile(imageItem);
        // The tag records the tile's position among the pictures; onClose renumbers it after
        // removals.
        uploadPicView.setTag(selectIndex);
        uploadPicView.setOnClickListener(this);

        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(this);
        }

        updateSelectNum();
        relayoutSubviews();
    }

    private void addPicClickAction() {
        // Example: maxCount 6 with 2 pictures shown lets the user pick at most 4 more.
        int currentAddCount = container.getChildCount() - 1;
        Album.image(getContext())
                .multipleChoice()
                .camera(true)
                .columnCount(4)
                .selectCount(maxCount - currentAddCount)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {

                        ArrayList<AlbumFile> imageItemList = new ArrayList<>();
                        imageItemList.addAll(result);
                        onAddPicAction(imageItemList);

                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                })
                .start();
    }

    /**
     * Public so a caller using onAddPicListener can push its own picks; each file starts uploading
     * as its tile is created.
     */
    public void onAddPicAction(ArrayList<AlbumFile> imageItemList) {

        for (int i = 0; i < imageItemList.size(); i++) {
            UploadPicView uploadPicView = new UploadPicView(getContext(), this);

            //将UploadPicView插入到添加图片控件前面
            final int selectIndex = container.getChildCount() - 1;
            container.addView(uploadPicView, selectIndex);
            uploadPicView.setEditable(isEditable);
            uploadPicView.setImageFile(imageItemList.get(i));
            uploadPicView.setTag(selectIndex);
            uploadPicView.setOnClickListener(this);

        }
        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(this);
        }
        updateSelectNum();
        relayoutSubviews();

    }

    /**
     * Tiles still uploading, or whose upload failed, have no URL and are skipped, so list
     * positions can lag behind tile tags.
     */
    public ArrayList<String> getPicUrls() {
        ArrayList<String> arrUrls = new ArrayList<>();

        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof UploadPicView) {
                UploadPicView uploadView = (UploadPicView) child;
                if (!TextUtils.isEmpty(uploadView.getPicUrl())) {
                    arrUrls.add(uploadView.getPicUrl());
                }
            }
        }
        return arrUrls;
    }

    /**
     * Counts every tile, including those with no URL yet.
     */
    public int getUpLoadingSize(){
        return container.getChildCount()-1;
    }

    public void setPicUrls(ArrayList<String> arrUrls) {

        int currentCount = container.getChildCount() - 1;

        for (int i = 0; i < arrUrls.size(); i++) {
            UploadPicView uploadPicView = new UploadPicView(getContext(), this);

            //将UploadPicView插入到添加图片控件前面
            final int selectIndex = container.getChildCount() - 1;
            container.addView(uploadPicView, selectIndex);
            uploadPicView.setEditable(isEditable);
            uploadPicView.setPicUrl(arrUrls.get(i));
            uploadPicView.setTag(selectIndex);
            uploadPicView.setOnClickListener(this);

        }
        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(this);
        }
        updateSelectNum();
        relayoutSubviews();
    }

    @Override
    public void onClose(UploadPicView view) {
        // Tags are reassigned to 0..n-1 after the removal; the bound stops before the add button.
        container.removeView(view);
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            View subview = container.getChildAt(i);
            subview.setTag(i);
        }

        relayoutSubviews();

        if (stateChangeListener != null) {
            stateChangeListener.onStateChange(this);
        }


        updateSelectNum();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every tile gets an int tag when added, so this cast relies on that.
        int tag = (int) v.getTag();


        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        ArrayList<String> arrUrls = getPicUrls();
        for (String imgUrl : arrUrls) {
            ImageItem imageItem = new ImageItem();
            imageItem.path = StringUtils.fullApiUrl(imgUrl);
            imageItemList.add(imageItem);
        }

        // Clamps when fewer URLs exist than the tile position. For example, if three tiles are
        // shown and the last is still uploading, tag 2 becomes 1.
        if (tag >= imageItemList.size()) {
            tag = imageItemList.size() - 1;
        }

        // Requires the view to be hosted with an Activity as its context.
        MImagePreviewDelActivity.startMethod((Activity) getContext(), imageItemList, tag, false, 0);

    }

    private void relayoutSubviews() {
        int count = container.getChildCount();

        // The screen width is converted to dp so the gutter arithmetic below is in dp.
        final int screenWidth = PhoneHelper.px2dip(PhoneHelper.getScreenWidth(getContext()));
        //显示的item选项的宽度
        final int itemWidth = PhoneHelper.dip2px((screenWidth - 27 * 4) / 3);
        // One params instance is shared by every child, with a 27dp left and 19dp top margin.
        final FlexboxLayout.LayoutParams itemLayoutParams = new FlexboxLayout.LayoutParams(itemWidth, itemWidth);
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            itemLayoutParams.setMargins(PhoneHelper.dip2px(27), PhoneHelper.dip2px(19), 0, 0);
            view.setLayoutParams(itemLayoutParams);
        }


        // Hides the button once the picture count reaches the cap. Below the cap it is shown only
        // when editable.
        if (count - 1 >= maxCount) {
            btnAddPic.setVisibility(GONE);
        } else {
            if(isEditable) {
                btnAddPic.setVisibility(VISIBLE);
            }
        }

    }





    private void updateSelectNum() {
        // The button's title shows pictures against the cap, for example "2/6".
        btnAddPic.tvTitle.setText((container.getChildCount() - 1) + "/" + maxCount);
    }

    /**
     * Fired after any add, restore or removal, so the host can re-read getPicUrls.
     */
    public interface OnStateChangeListener {
        public void onStateChange(UploadPicGroupView view);
    }
    public interface onAddPicListener{
        public void onAddPic();
    }

}
