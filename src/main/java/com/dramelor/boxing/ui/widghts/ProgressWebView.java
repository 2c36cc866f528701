/*
 * A WebView that turns on JavaScript and exposes a bridge object named "dramelor". Through it,
 * page script can show toasts, start video playback, preview a list of images or open the
 * ImagePicker grid. The constructor applies the settings and registers the bridge. Bridge methods
 * then reach the app through the context the view was built with, and picker launches return their
 * results to the hosting Activity under REQUEST_CODE_SELECT.
 */
package com.dramelor.boxing.ui.widghts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.ui.component.BaiDuVideoPlayActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class ProgressWebView extends WebView {

	private Context mContext;
	/**
	 * Set only when the view is inflated with an Activity context; image preview and picker
	 * launches go through it.
	 */
	private Activity mActivity;
	private ProgressWebView mWebView;
	/**
	 * Public so the hosting Activity can recognise picker results in its onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT = 1004;

	@SuppressLint("AddJavascriptInterface")
	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mWebView = this;
		if (mContext instanceof Activity){
			mActivity = (Activity)mContext;
		}

		getSettings().setJavaScriptEnabled(true);//必须设置，否则无法调用js
		// Page script calls the methods marked with JavascriptInterface as
		// window.dramelor.method(...); methods without that annotation are not reachable from
		// script.
		addJavascriptInterface(new JavaScriptInterface(this), "dramelor");
		WebChromeClient wvcc = new WebChromeClient();

		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);// 可以使用JS
		webSettings.setUseWideViewPort(true);// 支持使用屏幕
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		//不使用缓存
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		this.setWebChromeClient(wvcc);
	}

	/**
	 * Bridge whose annotated methods are invoked by page script; they use the enclosing view's
	 * mContext and mActivity to show toasts and start activities.
	 */
	public final class JavaScriptInterface {

		private WebView webView;

		JavaScriptInterface(WebView webView) {
			this.webView = webView;
		}

		JavaScriptInterface() {}

		@JavascriptInterface
		public void toast(String toast){
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void log(String toast){
		}

		@JavascriptInterface
		public void playVideo(String videId, String videoTitle) {
			// The id passed from script is turned into a playable location by getResourcePath
			// before the player activity starts.
			String url = StringUtils.getResourcePath(videId);
			BaiDuVideoPlayActivity.startMethod(mContext, url, videoTitle);
			DebugLog.toast(videId);
		}

		@JavascriptInterface
		public void previewPictures(String[] picLink, int position) {
			if(picLink != null){
				// An index past the end falls back to the first image, so 5 with three links
				// becomes 0; a null array opens nothing.
				if(position >= picLink.length) position = 0;
				ArrayList<ImageItem> imgs = new ArrayList<ImageItem>();
				for(int i = 0; i < picLink.length; i++){
					ImageItem img = new ImageItem();
					img.path = StringUtils.getResourcePath(picLink[i]);
					imgs.add(img);
				}
				MImagePreviewDelActivity.startMethod(mActivity, imgs, position, false, 0);
			}
		}

		@JavascriptInterface
		public void imagePickerForOne(){
			initImagePickerSingle(); //桶图片限制
			// Runs after initImagePickerSingle, so the singleton allows exactly one selection for
			// this launch.
			ImagePicker.getInstance().setSelectLimit(1); //只选择一张
			Intent intent = new Intent(mActivity, ImageGridActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_CODE_SELECT);
		}

		@JavascriptInterface
		public void imagePickerForCount(int count){
			// Zero or negative counts become 1, so the picker allows at least one image.
			if(count < 1) count = 1;
			initImagePicker(count);
			Intent intent = new Intent(mActivity, ImageGridActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_CODE_SELECT);
		}

		private void initImagePickerSingle(){
			// ImagePicker is a shared singleton whose settings persist between launches, so each
			// entry point rewrites crop and mode before opening the grid.
			ImagePicker imagePicker = ImagePicker.getInstance();
			imagePicker.setCrop(true);                      //允许裁剪（单选才有效）
			imagePicker.setStyle(CropImageView.Style.RECTANGLE);
			//裁剪框的形状

			//跟随设备的宽度变化
			int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.getScreenWidth(MyApplication.getAppInstance()),
					getResources().getDisplayMetrics());
			int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.dpToPix(400.0F, MyApplication.getAppInstance()),
					getResources().getDisplayMetrics());
			// PX units leave the value unchanged, so on a 1080-pixel-wide screen the crop box and
			// output are 1080 by 1080.
			imagePicker.setFocusWidth(width);
			imagePicker.setFocusHeight(width);
			imagePicker.setOutPutX(width);
			imagePicker.setOutPutY(width);
			imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
			imagePicker.setMultiMode(false);
		}

		private void initImagePicker(int count){
			ImagePicker imagePicker = ImagePicker.getInstance();
			imagePicker.setStyle(CropImageView.Style.RECTANGLE);    //裁剪框的形状
			imagePicker.setSelectLimit(count);  //选中数量限制

			//跟随设备的宽度变化
			int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.getScreenWidth(MyApplication.getAppInstance()),
					getResources().getDisplayMetrics());
			int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.dpToPix(400.0F, MyApplication.getAppInstance()),
					getResources().getDisplayMetrics());
			imagePicker.setFocusWidth(width);
			imagePicker.setFocusHeight(width);
			imagePicker.setOutPutX(width);
			imagePicker.setOutPutY(width);
			imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
			// Multi-select lets the grid return up to count images; crop is not enabled here.
			imagePicker.setMultiMode(true);
		}

	}

}
