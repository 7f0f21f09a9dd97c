/*
 * Requests native ads for an ad unit and delivers the first result to the caller's load listener.
 * loadAd stores the listener, builds a JsonPayload whose data is a callback, and hands it to
 * AdRequestHandler; both callback methods repost to the UI thread before calling handleAdList or
 * notifyFailed. handleAdList uses only the first ad: it passes its DSP weight to the listener by
 * reflection, stores the ad in the shared presenter, and reports success with a
 * NativeAdDataWrapper. An empty list or a null first entry is reported as error 2001. bindView and
 * destroy forward to the same presenter, so a bound view carries ad info only after a successful
 * load.
 */
package ad.nativead;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdListener;
import ads.error.AdErrorInfo;
import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import app.util.Logger2;
import app.util.TaskRunner;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 类的介绍：原生广告加载者
 */
public class NativeAdLoader {

    /**
     * Replaced by every loadAd call, so callbacks from an earlier request are delivered to the
     * newest listener.
     */
    public NativeAd.NativeAdLoadListener loadListener;
    /**
     * Created once per loader and reused across loads; each successful load overwrites the ad it
     * holds.
     */
    public NativeAdPresenter presenter = new NativeAdPresenter();

    /**
     * Static forwarders to the instance methods; they do not switch threads.
     */
    public static void dispatchAdList(NativeAdLoader loader, List list) {
        loader.handleAdList(list);
    }

    public static void dispatchFailure(NativeAdLoader loader, AdErrorInfo error) {
        loader.notifyFailed(error);
    }

    public void loadAd(String adUnitId, final NativeAd.NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;

        // 构造原生广告请求参数
        JsonPayload jsonPayload = new JsonPayload();
        // 参数1，请求协议版本号，当前版本是1
        jsonPayload.version = 1;
        // 参数2，广告代码位
        jsonPayload.name = adUnitId;
        // 参数3，token 固定为 "1"
        jsonPayload.token = String.valueOf(1);
        // The callback travels inside the payload, and its methods act on this loader's current
        // listener and presenter.
        jsonPayload.data = new AdListener() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> ads) {
                // 回调返回线程可能是子线程，转到主线程处理
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(ads);
                    }
                });
            }

            @Override
            public void onResult(final AdErrorInfo errorInfo) {
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailed(errorInfo);
                    }
                });
            }
        };
        // 执行请求
        AdRequestHandler.getInstance().handle(jsonPayload);
    }

    /**
     * A null list and an empty list both fail with ERROR_2001; for a list of three ads only index
     * 0 is used and the rest are ignored.
     */
    public final void handleAdList(List<BaseAdInfo> adInfos) {
        AdErrorInfo error;
        if (adInfos != null && adInfos.size() > 0) {
            BaseAdInfo adInfo = adInfos.get(0);
            if (adInfo != null) {
                // The DSP weight is passed before onAdLoadSuccess, so a listener that receives it
                // already has it when success arrives.
                this.reflectDspWeight(adInfo);
                presenter.setAdInfo(adInfo);

                NativeAdDataWrapper adDataWrapper = new NativeAdDataWrapper();
                adDataWrapper.setAdInfo(adInfo);

                // Without a listener the ad is still stored in the presenter, but nobody is
                // notified.
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess(adDataWrapper);
                }
                return;
            }

            // 第一个广告为空
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        } else {
            // 广告集合为空
            error = new AdErrorInfo(MimoAdError.ERROR_2001);
        }

        notifyFailed(error);
    }

    /**
     * When a listener is set, error must be non-null because its code and message are read; with
     * no listener the failure is dropped.
     */
    public final void notifyFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    // 监听器为特定类型时，通过反射把 DSP 权重传给它
    public final void reflectDspWeight(BaseAdInfo adInfo) {
        // With no weight array the method only logs and returns, skipping reflection.
        JSONArray dspWeight = adInfo.getDspWeight();
        if (dspWeight == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 159));
            return;
        }
        try {
            // Reflection runs only when the listener's class string contains the decrypted marker;
            // any failure to find the class or method, or in the call, is caught and logged, so
            // the load still goes on to report success.
            if (this.loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 182))) {
                Class clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 1));
                Method dspWeight1 = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 165), JSONArray.class);
                dspWeight1.setAccessible(true);
                dspWeight1.invoke(this.loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 24), e);
        }
    }

    /**
     * Unregisters receivers and cancels a pending exposure check; the load listener is kept.
     */
    public void destroy() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * If called before a successful load, the presenter's ad info is still null when show and
     * click events are reported.
     */
    public void bindView(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        presenter.bind(view, interactionListener);
    }
}
