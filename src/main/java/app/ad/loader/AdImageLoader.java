/*
 * Loads the image for an image-type ad and records the image's pixel size in the ad config's
 * params. It looks up the ad's view handler through AdManager and reports an event if there is
 * none. If the handler has tag URLs, the first one is fetched through BitmapCache. On success the
 * bitmap is stored, unless the view already has an image, and its size is written to params and
 * logged; on failure an error is reported. With no URLs, it records the size of an image the view
 * already holds, or reports an error when the view has no image, no ad code, no ad view and a name
 * other than one specific value.
 */
package app.ad.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import bitmap.cache.BitmapCache;
import app.asset.cache.LogUtils;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import app.ad.view.BaseAdView;

import java.util.HashMap;

public class AdImageLoader {

    /**
     * 加载image类型广告图片
     */
    public static void loadAdImage(AdInfo adInfo) {
        // A null adInfo does nothing at all.
        if (adInfo != null) {
            BaseAdView adView = AdManager.getInstance2().getAdHandler(adInfo);
            if (adView == null) {
                adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 46), "", "");
                return;
            }
            // Only the first tag URL is loaded; any others are ignored.
            if (adView.getTags() != null && adView.getTags().size() > 0) {
                BitmapCache.obtainInstance().load2(AdManager.getInstance2().getApplication(), adView.getTags().get(0), new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // The getImage() check means an image already on the view is kept and this
                        // bitmap is dropped. Sizes are stored as decimal strings, so a 320-pixel
                        // width becomes "320".
                        if (bitmap != null && adView.getImage() == null) {
                            adView.setImage(bitmap);
                            AdInfo config = adView.getConfig();
                            if (config != null) {
                                HashMap<String, String> map = config.getParams();
                                if (map != null) {
                                    String codeWidth = String.valueOf(bitmap.getWidth());
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 4), codeWidth);
                                    String codeHeight = String.valueOf(bitmap.getHeight());
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), codeHeight);

                                    // Logs the placement and source first, then the width and
                                    // height of the loaded bitmap.
                                    String sourceMessage = Base64DecryptUtils.decrypt(new byte[]{}, 170) + adInfo.getPlacement() + HexDecryptUtils.decrypt(new byte[]{}, 42) + adInfo.getSource();
                                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), sourceMessage);
                                    String sizeMessage = HexDecryptUtils.decrypt(new byte[]{}, 169) + bitmap.getWidth() + HexDecryptUtils.decrypt(new byte[]{}, 30) + bitmap.getHeight();
                                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 31), sizeMessage);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String err) {
                        // The error text joins the failed URL and the loader's message, separated
                        // by decoded constants.
                        adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 167) + url + HexDecryptUtils.decrypt(new byte[]{}, 207) + err, "", "");
                    }
                });
            } else {
                // No URL to fetch, but an image is already present, so only its size is copied
                // into params.
                if (adView.getImage() != null) {
                    AdInfo config = adView.getConfig();
                    if (config != null) {
                        HashMap<String, String> map = config.getParams();
                        if (map != null) {
                            String codeWidth = String.valueOf(adView.getImage().getWidth());
                            map.put(HexDecryptUtils.decrypt(new byte[]{}, 252), codeWidth);
                            String codeHeight = String.valueOf(adView.getImage().getHeight());
                            map.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), codeHeight);
                        }
                    }
                } else {
                    // An error is reported only when every content source is absent: no ad code,
                    // no ad view, and a name that differs from the decoded value.
                    if (TextUtils.isEmpty(adView.getAdCode()) && adView.getAdView() == null &&
                            !TextUtils.equals(adView.getAdName(), HexDecryptUtils.decrypt(new byte[]{}, 174))) {
                        adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 215), "", "");
                    }
                }
            }
        }
    }
}
