/*
 * Shows one ad in a dialog: its image is loaded from the ad's path in onCreate, and every tap
 * closes the dialog. Only a tap on the image goes on to openAd, which picks a target screen from
 * the ad's fields. The dialog keeps the activity it was built with and uses it to start that
 * screen.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.response.AdsListResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.WebViewActivity;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;
import com.dramelor.boxing.ui.component.event.eventlist.EventListActivity;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;

/**
 * The home screen's pop-up ad: the ad's picture with a close button. Tapping the picture closes
 * the dialog and opens what the ad points to, the way a banner ad does: an event for page type
 * MATCH_ID; for skip type 2 a user video (local skip type 3), a vote (4) or an article; for skip
 * type 1 its web address.
 */
public class AdsDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final AdsListResponseDto.AdsListBean ad;
    private ImageView ivAds;
    private View ivClose;

    public AdsDialog(Activity activity, AdsListResponseDto.AdsListBean ad) {
        // The InputTextTheme style decides the window look; the dialog's own layout is set in
        // onCreate.
        super(activity, R.style.InputTextTheme);
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ads);
        // A tap outside also closes the dialog, without opening the ad.
        setCanceledOnTouchOutside(true);
        ivAds = (ImageView) findViewById(R.id.iv_ads);
        ivClose = findViewById(R.id.iv_ads_close);
        // The image path goes through StringUtils.getResourcePath before it is loaded.
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(ad.getImageUrl()), ivAds, 0, 0);
        ivAds.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first, so the close button needs no branch of its own.
        dismiss();
        if (v == ivAds) {
            openAd();
        }
    }

    private void openAd() {
        // The page type is tested first and ignores case, so a MATCH_ID ad opens the event list
        // whatever its skip type is.
        if ("MATCH_ID".equalsIgnoreCase(ad.getPageType())) {
            // The numeric skip id is turned into a String for the event list by appending an empty
            // string.
            EventListActivity.startMethod(activity, ad.getSkipId() + "", ad.getImageUrl());
        } else if (ad.getSkipType() == 2) {
            if (ad.getLocalSkipType() == 3) {
                UserVideoActivity.startMethod(activity, ad.getSkipId(), 0);
            } else if (ad.getLocalSkipType() == 4) {
                ArticleVoteDetailActivity.startMethod(activity, ad.getSkipId());
            } else {
                // Any local skip type other than 3 or 4 counts as an article, and that type is
                // passed on as text.
                ArticleDetailActivity.startMethod(activity, ad.getSkipId() + "", ad.getName(), ad.getDiscription(), ad.getImageUrl(), ad.getLocalSkipType() + "");
            }
        } else if (ad.getSkipType() == 1) {
            // Skip types other than 1 and 2 open nothing; the tap only closes the dialog.
            WebViewActivity.startVC(activity, ad.getSkipUrl(), ad.getName(), ad.getDiscription(), ad.getImageUrl(), true);
        }
    }
}
