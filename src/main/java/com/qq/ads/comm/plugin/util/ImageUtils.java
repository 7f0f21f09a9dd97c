/*
 * Decodes Base64 strings into bitmaps and optionally resizes them, and looks up drawables by
 * resource name. decodeScaledBitmap builds on decodeBitmap and frees the original bitmap once a
 * scaled copy replaces it.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class ImageUtils {
	public static Bitmap decodeBitmap(String input) {
		if (TextUtils.isEmpty(input)) {
			return null;
		}
		// Base64.decode throws IllegalArgumentException on malformed input, and nothing here
		// catches it.
		byte[] bytes = Base64.decode(input, Base64.DEFAULT);
		if (bytes == null || bytes.length <= 0) {
			return null;
		}
		// BitmapFactory returns null when the bytes are not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bitmap;
	}

	public static Bitmap decodeScaledBitmap(String input, int maxWidth, int maxHeight) {
		Bitmap bmp = decodeBitmap(input);
		// Non-positive bounds mean the bitmap is returned without scaling.
		if (bmp == null || maxWidth <= 0 || maxHeight <= 0) {
			return bmp;
		}
		if (bmp.getWidth() == maxWidth && bmp.getHeight() == maxHeight) {
			return bmp;
		}
		// Scales to exactly maxWidth by maxHeight, without keeping the aspect ratio.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, maxWidth, maxHeight, true);
		// createScaledBitmap can return its input unchanged, so the original is recycled only when
		// a separate bitmap was made.
		if (scaledBitmap == bmp) {
			return bmp;
		} else {
			bmp.recycle();
			return scaledBitmap;
		}
	}

	public static Drawable getDrawableByName(Context mContext, String mDrawableName) {
		Drawable mDrawable;
		if (mContext == null || TextUtils.isEmpty(mDrawableName)) {
			return null;
		}
		Resources mResources = mContext.getResources();
		if (mResources == null) {
			return null;
		}
		String resourceType = HexDecryptUtils.decrypt(new byte[] {}, 204);
		try {
			// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws; the
			// catch turns that into null.
			mDrawable = mResources.getDrawable(mResources.getIdentifier(mDrawableName, resourceType, mContext.getPackageName()));
		} catch (Exception e) {
			String str = HexDecryptUtils.decrypt(new byte[] {}, 187);
			LogHelper.log(str);
			return null;
		}
		return mDrawable;
	}
}
