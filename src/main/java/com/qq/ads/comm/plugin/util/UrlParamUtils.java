/*
 * Adds ad-related query parameters to URLs and checks whether an id is in a list read from
 * settings. appendCommonParams changes the URL only for ad types 1 and 4, and leaves empty URLs
 * and null items as they are.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.model.AdItem;

import java.util.HashSet;
import java.util.Set;

public class UrlParamUtils {

	public static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 74);

	public static String appendCommonParams(String url, AdItem adItem) {
		if (!TextUtils.isEmpty(url) && adItem != null) {
			// Other ad types get the URL back unchanged.
			if (adItem.getAdType() == 1 || adItem.getAdType() == 4) {
				String defaultValue = Base64DecryptUtils.decrypt(new byte[]{}, 6);
				String paramValue = defaultValue;
				if (adItem.isVideoAd()) {
					String tallValue = HexDecryptUtils.decrypt(new byte[]{}, 43);
					String wideValue = HexDecryptUtils.decrypt(new byte[]{}, 1);
					// Video ads pick a value by orientation: taller than wide gets tallValue, and
					// square or wider gets wideValue. Non-video ads keep defaultValue.
					paramValue = adItem.getMediaHeight() > adItem.getMediaWidth() ? tallValue : wideValue;
				}
				url = UrlUtils.setParameter(url, HexDecryptUtils.decrypt(new byte[]{}, 81), paramValue);
				String idKey = HexDecryptUtils.decrypt(new byte[]{}, 23);
				// The ad slot id is also set as a parameter. This needs getAdSlot() to be
				// non-null.
				url = UrlUtils.setParameter(url, idKey, String.valueOf(adItem.getAdSlot().id));
			}
			return url;
		} else {
			return url;
		}
	}

	public static String appendParam(String url, String value) {
		String paramKey = HexDecryptUtils.decrypt(new byte[]{}, 193);
		url = UrlUtils.appendParameter(url, paramKey, value);
		return url;
	}

	public static boolean isInIdList(String servicelist, int adId) {
		String defaultValue = HexDecryptUtils.decrypt(new byte[]{}, 232);
		// servicelist is passed to the settings lookup, and defaultValue is used when no value is
		// stored.
		String id = AdServiceHolder.getInstance().getSettingsManager()
				.getString(HexDecryptUtils.decrypt(new byte[]{}, 2), servicelist, defaultValue);

		String separator = Base64DecryptUtils.decrypt(new byte[]{}, 108);
		// String.split treats the separator as a regular expression.
		String[] checkIds = id.split(separator);

		Set<Integer> checkIdList = new HashSet<Integer>();
		// The try wraps the whole loop, so the first item that does not parse ends parsing. Ids
		// parsed before it stay in the set and the rest are dropped.
		try {
			for (String item : checkIds) {
				checkIdList.add(Integer.parseInt(item));
			}
		}
		catch (Exception e) {
			Logger2.log(LOG_TAG, e.getMessage());
		}

		return checkIdList.contains(adId);
	}

}
