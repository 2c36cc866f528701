/*
 * Full-screen image viewer. The static startActivity packs a URL list and a start index into the
 * intent. onCreate reads them back, builds an InvestEvidencePhotoAdapter on a ViewPager, jumps to
 * that index and shows a 1-based "n/total" counter. Swiping updates the counter. The close button
 * and a single tap relayed from TouchImageView both finish the activity.
 */
package com.dramelor.boxing.ui.component.shoppingmall.lookimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

public class LookImageVC extends AppBaseActivity implements TouchImageView.onClickSingle {

    private ViewPager viewPager;
    private View btnClose;
    private TextView imgFlag;
    List<String> imgUrlList;
    private InvestEvidencePhotoAdapter photoAdapter;

    /**
     * The extra keys "imgUrls" and "index" must match the ones onCreate reads. The list is passed
     * as an ArrayList so it fits putExtra.
     */
    public static void startActivity(Context context, ArrayList<String> list, int pos){
        Intent intent = new Intent(context, LookImageVC.class);
        intent.putExtra("imgUrls", list);
        intent.putExtra("index", pos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invest_evidence_photos);

        // setupViews must run first. setupListeners attaches listeners to btnClose and viewPager,
        // which are only found there, so reversing the calls would dereference null fields.
        setupViews();
        setupListeners();

        // getExtras returns null when the activity is launched with no extras, for example not
        // through startActivity. A missing index defaults to 0.
        Bundle bundle = getIntent().getExtras();
        imgUrlList = bundle.getStringArrayList("imgUrls");
        final int index = bundle.getInt("index", 0);
        photoAdapter = new InvestEvidencePhotoAdapter(this, imgUrlList, this);
        viewPager.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
        // The counter is 1-based: index 2 with 5 URLs shows "3/5". It is set directly here because
        // otherwise it only changes in onPageSelected.
        imgFlag.setText(index + 1 + "/" + imgUrlList.size());
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtils.setStatusTextColor(true, LookImageVC.this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Hides the navigation bar inherited from the base activity.
        customNavBar.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.invest_evidence_photo_viewpager);
        btnClose = findViewById(R.id.btn_close);
        imgFlag = (TextView) findViewById(R.id.detail_img_flag_text);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the first of 4 pages shows "1/4".
                imgFlag.setText(position + 1 + "/" + imgUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void singleClick() {
        finish();
    }

}
