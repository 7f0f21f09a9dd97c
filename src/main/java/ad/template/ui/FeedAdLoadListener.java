/*
 * Receives the outcome of one feed ad request and turns the first returned ad into an AdView tied
 * to the AdInfo that asked for it. On an error or an empty result it reports through AdInfo and
 * stops. On success it copies the logo, texts, icon URL and image URLs into the view. It then
 * wires close, attach and container callbacks that share this listener's manager, info and
 * activity, and stores the view in the manager under the info id before handing it on. The
 * MMFeedAd travels as the view's tag, which FeedAdManager later casts back to register and destroy
 * it.
 */
package ad.template.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.zf.myds.mi.R;

import app.ad.view.AdView;
import ad.banner.manager.AdInfo;
import ad.bridge.core.AdBridge;
import app.asset.cache.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoadListener implements MMAdFeed.FeedAdListener {
    /**
     * These three fields are read directly by FeedCloseCallback, FeedRenderCallback and
     * FeedViewRenderCallback.
     */
    public final FeedAdManager manager;
    public final AdInfo info;
    public final Activity activity;

    public FeedAdLoadListener(FeedAdManager manager, AdInfo info, Activity activity) {
        this.manager = manager;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        // Joins the error code, external code and message into a single log line.
        String str = HexDecryptUtils.decrypt(new byte[]{}, 170) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 118) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 40) + mmAdError.errorMessage;
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 218), str);
        // The two codes are merged into one string for the report.
        info.reportError(HexDecryptUtils.decrypt(new byte[]{}, 59), "", mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 71) + mmAdError.externalErrorCode, Base64DecryptUtils.decrypt(new byte[]{}, 13) + mmAdError.errorMessage);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // The load is reported before the list is checked, so an empty result produces both
        // reportLoaded and onLoadFailed.
        info.reportLoaded();
        // Only the first element is used, matching the adCount of 1 set in loadFeedAd.
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 54));
            info.onLoadFailed("", Base64DecryptUtils.decrypt(new byte[]{}, 26));
            return;
        }

        final MMFeedAd mmFeedAd = list.get(0);
        final AdView view = new AdView(AdBridge.shared().getApplication(), info);
        // bindAdView and destroyFeedAd cast this tag back to MMFeedAd.
        view.setTag(mmFeedAd);
        Bitmap bm;
        if (mmFeedAd.getAdLogo() != null) {
            bm = mmFeedAd.getAdLogo();
        } else {
            // This fallback cast needs the bundled logo resource to be a bitmap drawable.
            BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo);
            bm = drawable.getBitmap();
        }
        view.setIcon(bm);

        String ctaText = mmFeedAd.getCTAText();
        String str2 = HexDecryptUtils.decrypt(new byte[]{}, 203) + ctaText + HexDecryptUtils.decrypt(new byte[]{}, 148) + mmFeedAd.getBrand();
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 230), str2);
        // The view stores the CTA text as its description, the title as its URL and the
        // description as its id.
        view.setAdDesc(mmFeedAd.getCTAText());
        view.setAdUrl(mmFeedAd.getTitle());
        view.setAdId(mmFeedAd.getDescription());
        // When the description is empty the title becomes the id instead.
        if (TextUtils.isEmpty(view.getAdId())) {
            view.setAdId(mmFeedAd.getTitle());
        }
        // A missing icon leaves the ad code null, which feeds the empty-content check below.
        view.setAdCode(mmFeedAd.getIcon() == null ? null : mmFeedAd.getIcon().getUrl());
        view.setAdName(Base64DecryptUtils.decrypt(new byte[]{}, 144));

        List<String> imageList = new ArrayList<>();
        for (MMAdImage image : mmFeedAd.getImageList()) {
            imageList.add(image.getUrl());
        }
        view.addTags(imageList);

        // The close callback is attached to info before the view is ready, so a close can reach
        // destroyFeedAd at any point after this.
        info.setCloseCallback(new FeedCloseCallback(this));
        view.setAttachListener(new FeedViewRenderCallback(this, view));
        view.setContainerListener(new FeedRenderCallback(this, view));

        // A video view takes priority. Without one, an ad with no image, no image URLs and no icon
        // URL is reported as an error and never stored.
        View video = mmFeedAd.getVideoView(activity);
        if (video != null) {
            view.setAdView(video);
        } else if (view.getImage() == null && view.getTags().size() == 0 && TextUtils.isEmpty(view.getAdCode())) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 49));
            info.reportError(HexDecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 252));
            return;
        }
        // This must come before onViewReady so that destroyFeedAd can find the view once it has
        // been shown.
        FeedAdManager.getFeedAds(manager).put(info.getId(), view);
        info.onViewReady(view);
    }
}
