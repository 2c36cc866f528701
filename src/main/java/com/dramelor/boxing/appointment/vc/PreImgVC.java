/*
 * Full-screen pager for a list of images. The caller passes a PreImgVO as JSON and a start index.
 * onCreate builds an ImageScaleAdapter over its imgUrl list, jumps to the index and shows a
 * "current/total" counter that the page listener keeps in step. The download button asks the
 * adapter for the page on screen and calls its download action. The back button finishes the
 * activity.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.ImageScaleAdapter;
import com.dramelor.boxing.appointment.result.PreImgVO;
import com.dramelor.boxing.appointment.view.LargeImageView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.shoppingmall.lookimage.ScaleViewPager;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class PreImgVC extends AppBaseActivity {

    @InjectView(id = R.id.long_picture_back)
    ImageView back;
    @InjectView(id = R.id.long_picture_num)
    TextView  numShow;
    @InjectView(id = R.id.btn_download)
    ImageView  downloadBtn;
    @InjectView(id = R.id.pre_img_viewpager)
    ScaleViewPager viewPager;

    /**
     * Zero-based index of the first page to show. It is read from the intent only when the JSON
     * extra is non-empty, and stays 0 otherwise.
     */
    private int showPosition = 0;
    /**
     * Holds the image count once images load, and 0 before that; the counter text uses it as the
     * total.
     */
    private int sizeImg = 0;
    private ArrayList<String> imgUrl;
    private ImageScaleAdapter scaleAdapter;

    public static void startVC(Context context, String json,int intentPosition) {
        Intent intent = new Intent(context, PreImgVC.class);
        intent.putExtra("Json",json);
        intent.putExtra("position",intentPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_picture_layout);
        String json = getIntent().getStringExtra("Json");

        PreImgVO preImgVO = null;
        if (!TextUtils.isEmpty(json)) {
            showPosition = getIntent().getIntExtra("position",0);
            Gson gson = new Gson();
            preImgVO = gson.fromJson(json, PreImgVO.class);

            if (preImgVO != null){
                imgUrl = preImgVO.imgUrl;
            }
        }

        setupViews();
        setupListeners();

        // With a null or empty list no adapter is set and the counter keeps its layout text.
        if (imgUrl != null && imgUrl.size()>0){
            sizeImg = imgUrl.size();
            scaleAdapter = new ImageScaleAdapter(this,imgUrl);
            viewPager.setAdapter(scaleAdapter);
            viewPager.setCurrentItem(showPosition);
            // A limit equal to the image count keeps every page alive on both sides of the current
            // one. For example, 5 images with a limit of 5 never rebuild a page.
            viewPager.setOffscreenPageLimit(sizeImg);
            // The counter is one-based: a start index of 2 with 5 images shows "3/5".
            numShow.setText((showPosition+1)+"/"+sizeImg);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PreImgVC.this.finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based like showPosition, so the same +1 applies; selecting the
                // last of 5 pages shows "5/5".
                numShow.setText((position+1)+"/"+sizeImg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Saves the page currently shown. If no images were loaded, scaleAdapter is null
                // and this click does nothing.
                if (scaleAdapter == null) {
                    return;
                }
                LargeImageView imageView = scaleAdapter.getCurrent();
                imageView.onDownloadAction();
            }
        });
    }
}
