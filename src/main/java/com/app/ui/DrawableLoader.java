/*
 * Loads PNG files from a fixed assets folder and turns them into drawables, choosing a stretchable
 * nine-patch when the decoded bitmap carries a valid chunk. The decode options are shared in a
 * static field and adjusted for screen density on each call.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

final class DrawableLoader {

	private static BitmapFactory.Options decodeOptions = null;

	/**
	 * dp is scaled by display density. For example, 10 dp at 320 dpi gives 20 px. The cast
	 * truncates any fraction.
	 */
	static final int dpToPixels(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	static final Drawable loadDrawable(Context context, String fileName) {
		try {
			String assetPath = "plasma/drawable/" + fileName;
			InputStream inputStream = context.getAssets().open(assetPath);
			Rect padding = new Rect();
			if (DrawableLoader.decodeOptions == null) {
				DrawableLoader.decodeOptions = new BitmapFactory.Options();
			}
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Common densities map to a decode density near 320, and scaling during decode is
			// turned off. For example, 240 × 1.33 = 319.2 truncates to 319, and above 320 the
			// factor is 0.66, so 480 gives 316. At exactly 320 the options are left untouched.
			if (metrics.densityDpi != 320) {
				if (metrics.densityDpi > 320) {
					DrawableLoader.decodeOptions.inDensity = (int) (metrics.densityDpi * 0.66d);
				} else if (metrics.densityDpi == 240) {
					DrawableLoader.decodeOptions.inDensity = (int) (metrics.densityDpi * 1.33d);
				} else if (metrics.densityDpi == 213) {
					DrawableLoader.decodeOptions.inDensity = (int) (metrics.densityDpi * 1.5d);
				} else if (metrics.densityDpi == 160) {
					DrawableLoader.decodeOptions.inDensity = metrics.densityDpi * 2;
				} else if (metrics.densityDpi == 120) {
					DrawableLoader.decodeOptions.inDensity = (int) (metrics.densityDpi * 2.66d);
				}
				DrawableLoader.decodeOptions.inScaled = false;
			}
			// The decoder fills padding from the nine-patch data, and the NinePatchDrawable below
			// takes it as its content insets.
			Bitmap bitmap = BitmapFactory.decodeResourceStream(context.getResources(), null, inputStream, padding,
					DrawableLoader.decodeOptions);
			inputStream.close();
			if (bitmap != null) {
				byte[] ninePatchChunk = bitmap.getNinePatchChunk();
				byte[] chunk;
				if ((ninePatchChunk != null) && (NinePatch.isNinePatchChunk(ninePatchChunk))) {
					chunk = ninePatchChunk;
				} else {
					chunk = null;
				}
				if (chunk != null) {
					return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, assetPath);
				} else {
					return new BitmapDrawable(context.getResources(), bitmap);
				}
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		// Null means the asset could not be opened or decoded; any exception is logged first.
		return null;
	}

}
