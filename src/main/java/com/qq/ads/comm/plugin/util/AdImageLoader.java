/*
 * Loads ad images into ImageViews, taking the URL either from per-ad-type SDK config values with
 * built-in defaults or from built-in strings chosen by a numeric type. resolveUrl builds the
 * config name and its default, and the loading methods go through it or call ImageLoader directly.
 * hasValidSource checks the ad's image URL and a per-placement config flag. Two helpers return
 * dp2px results for fixed numbers, using the app context held by AdManager.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.manager.AdManager;
import com.qq.e.comm.plugin.manager.config.SdkConfig;
import com.qq.e.comm.plugin.model.AdData;

import app.deviceids.DeviceInfo;

public class AdImageLoader {

    /**
     * Returns dp2px of 15 with the app context; no version lookup takes place.
     */
    public static int getPluginVersion() {
        return DeviceInfo.dp2px(AdManager.getInstance().getAppContext(), 15);
    }

    // Reads the configured value for the ad type, falling back to a built-in default.
    public static String resolveUrl(AdType type, boolean isLandscape) {
        String server;
        String key;
        // The four full-screen types share one config prefix and default; every other type takes
        // the default branch, including NATIVEUNIFIEDAD used by loadUnifiedAdImage.
        switch (type) {
            case REWARDVIDEOAD:
            case REWARDVIDEOAD2:
            case INTERSTITIAL3_FULL:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                server = HexDecryptUtils.decrypt(new byte[]{}, 132);
                if (!isLandscape) {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 236);
                    break;
                } else {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 0);
                    break;
                }
            default:
                server = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                if (!isLandscape) {
                    key = HexDecryptUtils.decrypt(new byte[]{}, 131);
                    break;
                } else {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 0);
                    break;
                }
        }
        // The config name is the prefix plus a fixed suffix, with one more suffix in landscape, so
        // each branch yields two possible names, each paired with its own default.
        String resVariable = server +
                Base64DecryptUtils.decrypt(new byte[]{}, 112);
        if (isLandscape) {
            resVariable += HexDecryptUtils.decrypt(new byte[]{}, 2);
        }

        return AdManager.getInstance().getConfig().getString(resVariable, key);
    }

    public static void loadImage(ImageView boxView) {
        // Portrait variant: passing false keeps the landscape suffix off the unified-ad config
        // name.
        AdImageLoader.loadUnifiedAdImage(boxView, false);
    }

    public static void loadImageByType(ImageView imageView, int i, boolean z) {
        if (imageView != null) {
            String img_url;
            // Type 2 sets a bitmap decoded from a built-in string and returns without using
            // ImageLoader; type 1 picks one of two URLs by z, and any other value gets a third
            // URL.
            if (2 == i) {
                imageView.setImageBitmap(
                        ImageUtils.decodeBitmap(Base64DecryptUtils.decrypt(new byte[]{}, 32)));
                return;
            } else if (1 == i) {
                if (z) {
                    img_url = HexDecryptUtils.decrypt(new byte[]{}, 50);
                } else {
                    img_url = Base64DecryptUtils.decrypt(new byte[]{}, 56);
                }
            } else {
                img_url = HexDecryptUtils.decrypt(new byte[]{}, 192);
            }
            ImageLoader.getInstance().load(img_url, imageView);
        }
    }

    public static void loadImage(ImageView imageView, AdType interstitialInterstitial) {
        AdImageLoader.loadImageWithFlag(imageView, interstitialInterstitial, false);

    }

    public static void loadImageWithFlag(ImageView imageView, AdType type, boolean isLandscape) {
        // The URL is resolved even when imageView is null; an empty result skips loading.
        String imgUrl = resolveUrl(type, isLandscape);
        if (imageView != null && !TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().load(imgUrl, imageView);
        }

    }

    public static void loadUnifiedAdImage(ImageView imageView, boolean z) {
        // Unlike loadImageWithFlag, neither the view nor the URL is checked before loading.
        String url = resolveUrl(AdType.NATIVEUNIFIEDAD, z);
        ImageLoader.getInstance().load(url, imageView);
    }

    public static boolean hasValidSource(AdData imgInfo) {
        String imgUrl;
        boolean result = false;
        if (imgInfo != null) {
            imgUrl = imgInfo.getImageUrl();
        } else {
            return false;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            SdkConfig platPutConfig = AdManager.getInstance().getConfig();
            String str = imgInfo.getPlacementId();
            String k = HexDecryptUtils.decrypt(new byte[]{}, 182);
            // A missing placement entry yields 0, so only an explicit 1 returns true; for example,
            // a value of 2 gives false even when the image URL is non-empty.
            int pluginRevision = platPutConfig.getInt(k, str, 0);
            if (pluginRevision == 1) {
                result = true;
            }
        }
        return result;
    }

    public static int getPluginRevision() {
        // Same computation as getPluginVersion, with 44 instead of 15.
        return DeviceInfo.dp2px(AdManager.getInstance().getAppContext(), 44);

    }
}
