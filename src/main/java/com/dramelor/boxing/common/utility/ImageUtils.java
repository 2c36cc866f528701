/*
 * Decodes, rotates, scales and saves bitmaps as JPEG. compressImage ties the parts together: it
 * samples the file down on decode and reads the EXIF rotation with getBitmapDegree. It passes both
 * to resizeImage to fit the image within maxSize, then writes the result. rotateImage and
 * rotateBitmap only turn a bitmap, and saveBitmap and bitmapToFile only write one.
 */
package com.dramelor.boxing.common.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.dramelor.boxing.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Largest side, in pixels, that resizeImage scales down to; compressImage also uses it to pick
	 * its decode sample size.
	 */
	static double maxSize = 960.0;
	
	public static Bitmap resizeImage(Bitmap bitmap) {
		return resizeImage(bitmap, 0);
	}
	
	public static Bitmap resizeImage(Bitmap bitmap, int degree) {
		Bitmap returnBm = null;
		if(bitmap == null) {
			
		} else if(bitmap.getHeight() / bitmap.getWidth() > 3) {
			// too tall: the bitmap is returned unchanged
			returnBm = null;
		} else {
			// When extractAlpha returns a mask, a mutable ARGB_8888 copy is worked on instead of
			// the source.
			Bitmap alphaBitmap = bitmap.extractAlpha();
			if(alphaBitmap != null) {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}			
			
			int origWidth = bitmap.getWidth();
			int origHeight = bitmap.getHeight();

			// Scale that fits both sides within maxSize. For example, 1920x1080 gives min(0.5,
			// 0.89) = 0.5, so 960x540; smaller images give a scale above 1 and are only rotated.
			float scale = (float) Math.min((maxSize / origWidth), (maxSize / origHeight));

			Matrix matrix = new Matrix();
			matrix.setRotate(degree);

			if (scale < 1) {
				matrix.postScale(scale, scale);
			}

			try {
				returnBm = Bitmap.createBitmap(bitmap, 0, 0, origWidth, origHeight, matrix, true);
				
				if(alphaBitmap != null) {
					Canvas canvas = new Canvas(returnBm);
					Paint paint = new Paint();
					paint.setColor(Color.parseColor("#00000000"));
					canvas.drawBitmap(alphaBitmap, 0, 0, paint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If createBitmap threw, returnBm is still null, and so is the result.
			bitmap = returnBm;
		}
		
		return bitmap;
	}

	public static Bitmap rotateImage(Bitmap bitmap, int degree) {
		Bitmap returnBm = null;

		// get original bitmap width... need to do this before we mess with the bitmap
		int origWidth = bitmap.getWidth();
		int origHeight = bitmap.getHeight();

		double maxSize = 1280.0;
		float scale = (float) Math.min((maxSize / origWidth), (maxSize / origHeight));

		Matrix matrix = new Matrix();
		matrix.setRotate(degree);

		try {
			// Returns the rotated copy, or null if createBitmap throws.
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, origWidth, origHeight, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmap = returnBm;

		return bitmap;
	}

	/**
	 * rotate bitmap
	 * @param bm
	 * @param degrees
     * @return
     */
	public static Bitmap rotateBitmap(Bitmap bm, int degrees) {
		if(degrees != 0 && bm != null) {
			Matrix m = new Matrix();
			// Rotates about the centre; a degree of 0 or a null bitmap returns the input as is.
			m.setRotate(degrees, bm.getWidth() / 2, bm.getHeight() / 2);
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		}

		return bm;
	}

	/**
	 * 读取图片属性：旋转的角度
	 *
	 * @param path
	 * @return degree旋转的角度
     */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to a degree; any other orientation, and an
			// unreadable file, give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 保存图片
	 * @param bitmap
	 * @param filePath
     * @return
     */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		boolean result = true;
		FileOutputStream out = null;
		File compressFile = new File(filePath);
		try {
			out = new FileOutputStream(compressFile);
			// Writes JPEG at quality 80; result becomes false when the file cannot be opened or
			// the stream fails to flush or close.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		}

		try {
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Decodes the image at srcPath, turns it upright by its EXIF orientation, fits it in the
	 * 960-pixel limit of resizeImage and writes it as a JPEG of the given quality to targetPath.
	 * Returns targetPath, or srcPath when the image could not be read or written.
	 */
	public static String compressImage(String srcPath, String targetPath, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int inSampleSize = 1;
		// Doubles the sample size while halving again would keep either side at or above maxSize.
		// For example, 4000x3000 stops at 4 (4000/8 = 500), decoding about 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= maxSize || options.outHeight / (inSampleSize * 2) >= maxSize) {
			inSampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		// resizeImage then scales 1000x750 by 0.96 to 960x720 and applies the EXIF rotation. If it
		// returns null, the unrotated sample is written instead.
		Bitmap resized = resizeImage(bitmap, getBitmapDegree(srcPath));
		if (resized == null) {
			resized = bitmap;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(targetPath);
			resized.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return targetPath;
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG named fileName + ".jpg" into the app's cache folder.
	 */
	public static File bitmapToFile(String fileName, Bitmap bitmap) throws IOException {
		// The same name is reused, so an earlier file of that name is overwritten. IOExceptions
		// reach the caller, and the stream is closed even if compress or flush fails.
		File file = new File(MyApplication.getAppContext().getCacheDir(), fileName + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
