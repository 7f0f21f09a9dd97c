/*
 * Builds a native ad view from an ad loader's content, using a media view, a cached bitmap, or an
 * image fetched from a tag or ad-code URL. setAdResources resolves the content and sets isReady.
 * Then loadAd, or the image callback once a bitmap arrives, binds the built container through
 * bindListener and passes the view on via onAdFailed. onAdFailed updates the shared adHost failure
 * counters and hands the view to the activity host or the AdManager.
 */
package ads.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.ad.view.AdView;
import app.ad.view.BuiltView;
import app.ads.sdk.view.base.BaseAdView;
import app.asset.cache.LogUtils;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.ViewActivityHost;
import bitmap.cache.BitmapCache;
import app.deviceids.DeviceInfo;

import java.util.Iterator;
import java.util.List;

public abstract class NativeAdView extends BaseAdView {

    public NativeAdView(@NonNull Context context, AdView config) {
        this(context, null, config);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdView config) {
        this(context, attrs, 0, config);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdView config) {
        super(context, attrs, defStyleAttr, config);
        // When getTags() is true, resources are resolved during construction with a null host, so
        // the finished view is later handed to AdManager rather than to an activity host.
        if (getTags()){
            setAdResources(null);
        }
    }
    // first non-empty tag, otherwise the ad code
    public String getImageUrl(){
       // Returns null only when there is no loader. The ad-code fallback may itself be empty,
       // which setAdResources treats as having no image. For tags ["", "x"] the result is "x".
       if (adLoader != null) {
           List<String> tags = adLoader.getTags();
           if (tags != null && tags.size() > 0) {
               Iterator i = tags.iterator();
               while (i.hasNext()) {
                   String tag = (String) i.next();
                   if (!TextUtils.isEmpty(tag)) {
                       return tag;
                   }
               }
           }
           return adLoader.getAdCode();
       }
        return null;
    }



    @Override
    public void bindListener(BuiltView container) {
        // Each attachment has its own try block, so a failure in the first is logged and does not
        // stop the second. An example is layout params that are not FrameLayout.LayoutParams,
        // which fail the cast.
        try {
            adLoader.attachInteractive(container, childViews, ((FrameLayout.LayoutParams) container.getView().getLayoutParams()));
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 77), e);
        }
        try {
            adLoader.attachToContainer2((ViewGroup) container.getView(), childViews, container.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 50) , HexDecryptUtils.decrypt(new byte[]{}, 225), e);
        }
    }
    public void loadImage(String code, BitmapCache.LoadCallback callback) {
        // The result arrives only through the callback, so callers continue their work in onBitmap
        // or onError.
        BitmapCache.obtainInstance().load2(getContext(), code, callback);
    }

    @Override
    public void loadAd(ViewActivityHost viewActivityHost) {
        // Does nothing until setAdResources has marked the content ready. Once ready, it binds the
        // built container and then always passes on through onAdFailed with the icon value.
        if(isReady){
            if(adConfig!=null){
                bindListener(adConfig.build());
            }
            onAdFailed(viewActivityHost,getIcon());
        }

    }
    @Override
    public void onAdFailed(ViewActivityHost viewActivityHost, String value) {
        // Without an adHost, only the hand-off below runs. The fail count is incremented before it
        // is read, and a count of -1 afterwards selects event reporting instead of a retry.
        if(adHost!=null) {
            adHost.markFailed();
            adHost.incrementFailCount();
            if(adHost.getFailCount()!=-1) {
                // A retry is scheduled unless the host's extra value equals the configured string,
                // compared ignoring case.
                if (!HexDecryptUtils.decrypt(new byte[]{}, 64).equalsIgnoreCase(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 78)))){
                    adHost.scheduleRetry();
                }
            }else{
                AdInfo.reportEvent(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 42)),AdInfo.EventType.LOAD_FAILED,adHost.getPlacement());
            }
        }
        // With an activity host the view is reported to it; otherwise it is attached through the
        // AdManager singleton. Exceptions are logged and swallowed, so the bookkeeping above is
        // kept.
        try {
            if (viewActivityHost != null) {
                viewActivityHost.reportViewClick(this, value);
            } else {
                AdManager.getInstance2().attachView(this, value);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 28), e);
        }
    }

    public int getRefreshInterval(AdInfo adHost) {
        int interval = adHost.getIntConfig(Base64DecryptUtils.decrypt(new byte[]{}, 226));
        // negative means not configured
        if (interval < 0) {
            // Only values below zero fall back: a configured -5 becomes 1000, while 0 is returned
            // unchanged.
            interval = 1000;
        }
        return interval;
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setTag(HexDecryptUtils.decrypt(new byte[]{}, 77));
        // With a null bitmap the view shows a solid background colour instead, so callers always
        // get a view back.
        if(bitmap!=null) {
            view.setImageBitmap(bitmap);
        }else{
            view.setBackgroundColor(android.graphics.Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 29)));
        }
        return view;
    }

    // prefers the ad's media view, then an already loaded image, then loads the image from its url
    @Override
    public void setAdResources(ViewActivityHost host) {
        // The two synchronous branches set isReady but bind nothing, so binding waits for loadAd.
        // Only the download branch binds and hands off by itself.
        final View nativeView = adLoader.getAdView();
        if (nativeView != null) {
            // A View can have only one parent, so the media view is detached from any earlier
            // container before it is reused.
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            isReady= true;
            setMediaViewParams(nativeView);
        }else{
            String coverImage = getImageUrl();
            if(adLoader.getImage()!=null){
                isReady= true;
                setImageViewParams(adLoader.getImage());
            }else {

                // With no media view, no cached bitmap and no URL, the missing image is reported
                // and the method stops without setting isReady.
                if (TextUtils.isEmpty(coverImage)) {
                    if(adHost.getFailCount()!=-1) {
                        this.adHost.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 112), "", "");
                    }else{
                        AdInfo.reportEvent(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 79)),AdInfo.EventType.IMAGE_FAILED,adHost.getPlacement());
                    }
                    return;
                }
                loadImage(coverImage, new BitmapCache.LoadCallback() {

                    @Override
                    public void onError(String code, String msg) {
                        // adHost is read when the load completes, not when it starts, so a missing
                        // host is logged and the result dropped.
                        if(adHost==null){
                            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 87),Base64DecryptUtils.decrypt(new byte[]{}, 241));
                            return;
                        }
                        if(adHost.getFailCount()!=-1) {
                            adHost.reportError(HexDecryptUtils.decrypt(new byte[]{}, 228), msg, "", "");
                        }else{
                            AdInfo.reportEvent(adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 146)),AdInfo.EventType.IMAGE_FAILED,adHost.getPlacement());
                        }

                    }

                    @Override
                    public void onBitmap(String code, Bitmap bitmap) {
                        if(adHost==null){
                            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 152),Base64DecryptUtils.decrypt(new byte[]{}, 52));
                            return;
                        }
                        // A null or recycled bitmap cannot be shown, so each is reported as an
                        // error and nothing is marked ready.
                        if(bitmap==null){
                            adHost.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 48),"","");
                            return ;
                        }
                        if(bitmap.isRecycled()){
                            adHost.reportError(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 154),"","");
                            return;
                        }
                        // Storing the bitmap on the loader lets a later setAdResources call take
                        // the cached-image branch instead of downloading again. The outer call's
                        // host is passed on, so the constructor's null ends in
                        // AdManager.attachView.
                        adLoader.setImage(bitmap);
                        isReady= true;
                        setImageViewParams(bitmap);
                        if(adConfig!=null){
                            bindListener(adConfig.build());
                        }
                        onAdFailed(host,getIcon());
                    }
                });
            }
        }
    }

    public void setDownloadListener(TextView areaView) {
        // Installs an AdPlaceholder with no overridden members as the loader's ad marker.
        adLoader.setAdMarker(new AdView.AdPlaceholder() {
        });
    }

    public void setGGLogo(LinearLayout layout) {
        // Without a loader nothing is added, not even the icon.
        if(adLoader==null){
            return;
        }
        // The title label is added first, so it sits before the icon in the layout.
        if (!TextUtils.isEmpty(adLoader.getAdTitle()))  {
            TextView titleView= new TextView(getContext());
            titleView.setId(R.id.tv_source);
            titleView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 174)));
            titleView.setText(adLoader.getAdTitle());
            titleView.setPadding(DeviceInfo.dp2px(getContext(), 5), 0, DeviceInfo.dp2px(getContext(), 5), 0);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(10);
            titleView.setText(adLoader.getAdTitle());
            layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        int iconHeight = DeviceInfo.dp2px(getContext(), 15);
        int iconWidth;
        ImageView iconView = new ImageView(getContext());
        // Example: a 200x100 icon at a 15dp height of 45px (3x density) gives width 2.0 * 45 = 90.
        // The float division keeps a ratio like 3/2 from truncating to 1.
        if(adLoader.getIcon()!=null){
            // keep the icon's aspect ratio at the given height
            iconWidth = (int) ((float) adLoader.getIcon().getWidth() / adLoader.getIcon().getHeight() * iconHeight);
            iconView.setImageBitmap(adLoader.getIcon());
        }else{
            // With no icon bitmap, a fixed 30dp width and the bundled drawable are used.
            iconWidth=DeviceInfo.dp2px(getContext(),30);
            iconView.setImageResource(R.drawable.dzv);
        }
        iconView.setId(R.id.dhr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, DeviceInfo.dp2px(getContext(), 15));
        // 设置layout_margin
        params.leftMargin = DeviceInfo.dp2px(getContext(), 10);
        layout.addView(iconView, params);
    }



}
