/*
 * Opens a placeholder mall screen. onCreate sets the layout and then runs setupViews and
 * setupListeners. The listener step shows the base class's embedded no-result view, whose image
 * and tip text come from the two overrides at the end.
 */
package com.dramelor.boxing.boxingmall.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;

/**
 * 商城
 */

public class BoxingMallVC extends AppBaseActivity {

	/**
	 * Needs no extras, so any Context can open the screen this way.
	 */
	public static void startVC(Context context) {
		Intent intent = new Intent(context, BoxingMallVC.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boxing_mall_layout);

		// Runs after setContentView, so the views exist when autoInjectAllFields and
		// showEmbedNoResultView run.
		setupViews();
		setupListeners();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		autoInjectAllFields();
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
		showEmbedNoResultView();
	}

	@Override
	protected void onRetry() {

	}

	@Override
	public int noResultTipImageID() {
		return R.mipmap.boxing_bean_box_icon_2x;
	}

	@Override
	public String noResultTipText() {
		return "即将开放，敬请期待";
	}
}
