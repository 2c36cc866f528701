/*
 * Holds one shared Typeface loaded from assets and applies it to TextViews. initDefault must run
 * before setFontsTypeface for a font to be applied. Otherwise getmInstance builds an instance with
 * no typeface, and text views are left as they are.
 */
package com.dramelor.boxing.common.utility;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class EmojiFontManger {

	private Typeface typeface;
	private static boolean mIsFontSet = false;
	private static EmojiFontManger mInstance;

	public static void initDefault(AssetManager assets, String defaultFontPath) {

		Typeface defFo = Typeface.createFromAsset(assets, defaultFontPath);
		mInstance = new EmojiFontManger(defFo);
	}
	public static EmojiFontManger getmInstance() {
		if(mInstance==null){
			mInstance = new EmojiFontManger();
		}
		return mInstance;
	}
	private EmojiFontManger() {
		this(null);
	}
	private EmojiFontManger(Typeface defTypeface) {
		if(defTypeface==null){
			// The flag becomes true only when no typeface was given, and setFontsTypeface skips
			// views while it is true.
			mIsFontSet= true;
		}
		typeface = defTypeface;
	}
	public Typeface getFont() {
		return typeface;
	}

	public boolean isFontSet() {
		return mIsFontSet;
	}
	public static void setFontsTypeface(TextView tv)
	{
		EmojiFontManger fontManger = EmojiFontManger.getmInstance();
		if(!fontManger.isFontSet()){
			tv.setTypeface(fontManger.getFont());
		}
	}
}
