/*
 * Shows remote images in ImageViews through the Universal Image Loader singleton, with one option
 * set for general pictures and one for avatars. Both sets cache in memory and on disk and scale
 * exactly to the view. They show their placeholder while loading, for empty URIs and on failure.
 */
package com.dramelor.boxing.common.utility;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dramelor.boxing.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderUtils {

	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.no_img_defalut_2x)
			.showImageForEmptyUri(R.mipmap.no_img_defalut_2x)
			.showImageOnFail(R.mipmap.no_img_defalut_2x)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ALPHA_8).build();

	/**
	 * Same settings as options except the placeholder, which is the default avatar icon.
	 */
	public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.icon_default_avatar_3x)
			.showImageForEmptyUri(R.mipmap.icon_default_avatar_3x)
			.showImageOnFail(R.mipmap.icon_default_avatar_3x)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ALPHA_8).build();

	public static void displayImage(ImageView imgView, String url) {
		// Cancels any request still pending for this view, so a reused view does not end up
		// showing an earlier image when that request finishes.
		ImageLoader.getInstance().cancelDisplayTask(imgView);
		ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(url), imgView, options);
	}

	// 头像显示
	public static void displayAvatarImage(ImageView imgView, String url){
		ImageLoader.getInstance().cancelDisplayTask(imgView);
		ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(url), imgView, avatarOptions);
	}
}
