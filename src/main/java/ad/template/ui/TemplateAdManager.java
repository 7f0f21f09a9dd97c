/*
 * Loads template ads through the mediation SDK and shows each one once its view is attached.
 * runPrepareOnUi moves to the main thread, and prepareTemplate inflates a layout and hands its
 * inner container to loadTemplate. A successful load stores an AdView in adItems and gives it an
 * attach listener. On attach, the container is recorded in containers, and showTemplateAd takes
 * the AdView back out of adItems to show the SDK ad. Both maps are keyed by the AdInfo id, and
 * currentAdId stops a repeated attach of the same ad.
 */
package ad.template.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.zf.myds.mi.R;

import ad.bridge.core.AdBridge;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.sdk.downloader.core.ui.AdViewUtils;
import ad.banner.manager.ViewActivityHost;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import app.ad.view.AdView;
import app.ad.view.BaseAdView;
import app.ad.view.BuiltView;

import java.util.List;

/**
 * 模板广告管理器
 * 主要负责：
 * 1. 处理模板广告的加载
 * 2. 处理模板广告的布局样式调整
 * 3. 管理广告位容器的展示和释放
 * 4. 处理模板广告的显示逻辑
 */
public class TemplateAdManager {

    /**
     * 当前Activity上下文
     */
    public Activity activity;

    /**
     * 存储所有广告视图的数组
     */
    public SparseArray<AdView> adItems = new SparseArray<>();

    /**
     * 存储所有容器视图的数组
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    /**
     * 当前显示的广告ID
     */
    public int currentAdId = -2;

    /**
     * 判断是否允许执行指定的操作，始终允许
     *
     * @param actions 操作名称
     * @return 始终为 true
     */
    public boolean isAllowed(String... actions) {
        return true;
    }

    /**
     * 在主线程上准备模板广告
     *
     * @param info 广告信息
     */
    public void runPrepareOnUi(final AdInfo info) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                prepareTemplate(info);
            }
        });
    }

    /**
     * 释放指定广告的容器
     *
     * @param adInfo 广告信息
     */
    public void requestTemplate(final AdInfo adInfo) {
        releaseAd(adInfo);
    }

    /**
     * 释放指定广告的资源
     *
     * @param info 广告信息
     */
    public final void releaseAd(AdInfo info) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 20));
        if (info != null) {
            // The container is detached from its parent before its map entry is dropped, because
            // the map is the only place it is looked up. A null info skips both steps.
            AdViewUtils.removeFromParent(containers.get(info.getId()));
            containers.remove(info.getId());
        }
    }

    /**
     * 移除指定的广告
     *
     * @param info 广告信息
     */
    public void removeAd(AdInfo info) {
        // A null info throws at getId and the empty catch swallows it, so the call then has no
        // effect. Unlike releaseAd, this only drops map entries and detaches no view.
        try {
            int id = info.getId();
            adItems.remove(id);
            containers.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * 模版广告绑定
     */
    public void onTemplateBound(AdInfo info, ViewActivityHost host) {
    }

    /**
     * 扩展广告容器布局
     *
     * @param item 广告信息
     */
    public final void expandLayout(AdInfo item) {
        String tag = item.getTag();
        // 特定标签或横屏下的特定广告位不调整布局
        if (HexDecryptUtils.decrypt(new byte[]{}, 166).equals(tag) || matchesLandscapePosition(item)) {
            return;
        }
        FrameLayout container = AdManager.getInstance().getContainerByTag(tag);
        // The cast needs the container's params to be FrameLayout.LayoutParams; any other params
        // type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(layoutParams);
    }

    /**
     * 判断横屏时广告位是否匹配
     *
     * @param item 广告信息
     * @return 横屏且广告位匹配时为 true
     */
    public final boolean matchesLandscapePosition(AdInfo item) {
        String position = item.getPosition();
        // Orientation is read from the activity AdBridge currently holds, not from the activity
        // field.
        int screenOrientation = AdBridge.shared().getActivity().getResources().getConfiguration().orientation;
        // Both conditions must hold: a matching position in portrait returns false, so
        // expandLayout still fills the container.
        return position.contains(HexDecryptUtils.decrypt(new byte[]{}, 142)) && screenOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 准备模板广告
     *
     * @param item 广告信息
     */
    public final void prepareTemplate(AdInfo item) {
        // The activity is fetched again on every call and kept in the field. When AdBridge has
        // none, the failure is reported and nothing is loaded.
        activity = AdBridge.shared().getActivity();
        if (activity == null) {
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 112));
            item.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 250), "", "");
            return;
        }
        String msgString = HexDecryptUtils.decrypt(new byte[]{}, 81) + item.getSlotId();
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 113), msgString);
        // The layout is inflated with no root and is not attached, so only the inner container
        // found below is used as the SDK's template container.
        View inflate = activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false);
        ViewGroup templateContainer = (ViewGroup) inflate.findViewById(R.id.mik);
        loadTemplate(activity, item, templateContainer);
    }

    /**
     * 加载模板广告
     *
     * @param activity          上下文
     * @param item              广告信息
     * @param templateContainer 模板容器
     */
    public final void loadTemplate(Activity activity, final AdInfo item, final ViewGroup templateContainer) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 179));
        // A new SDK object is created for each load, and onCreate runs before load.
        MMAdTemplate templateAd = new MMAdTemplate(activity, item.getSlotId());
        templateAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        templateContainer.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(templateContainer);
        templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The item is marked loaded as soon as the callback arrives, so even an empty
                // result counts as loaded before the failure is reported.
                item.markLoaded();
                // 广告加载成功
                if (null == list || list.size() <= 0 || list.get(0) == null) {
                    LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 124));
                    item.reportLoadFailure(HexDecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 4), "", "");
                    return;
                }
                // Only the first ad in the list is used; any further entries are ignored.
                final MMTemplateAd mmNativeTemplateAd = list.get(0);
                AdView adView = new AdView(AdBridge.shared().getApplication(), item);
                adView.setIcon(BitmapFactory.decodeResource(AdBridge.shared().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                // The SDK ad is kept in the view's tag so that showTemplateAd can recover it later
                // by id.
                adView.setTag(mmNativeTemplateAd);
                adView.setAdName(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                adView.setAdView(templateContainer);
                // The entry is stored before the view is handed to the item, because the attach
                // that follows reads it back in showTemplateAd.
                adItems.put(item.getId(), adView);
                bindDestroyOnClose(item, mmNativeTemplateAd);
                bindAdView(item, adView);
                item.putView(adView);
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 122) + item.getId();
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 42), str);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                String s = HexDecryptUtils.decrypt(new byte[]{}, 164) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 88) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 109) + error.errorMessage;
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 56), s);
                item.reportLoadFailure(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                        "",
                        String.valueOf(error.errorCode),
                        Base64DecryptUtils.decrypt(new byte[]{}, 181) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 127) + error.errorMessage);
                // A failed load also drops any container recorded under this id.
                releaseAd(item);
            }
        });
    }

    /**
     * 绑定广告视图附加监听器
     *
     * @param info   广告信息
     * @param adView 广告视图
     */
    public final void bindAdView(final AdInfo info, AdView adView) {
        adView.setAttachListener(new BaseAdView.ViewAttachListener() {
            @Override
            public void onAttach(BuiltView builtView, List<View> list, FrameLayout.LayoutParams layoutParams) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 37));
                // Starting from -2, an attach for id 5 sets currentAdId to 5 and shows that ad. A
                // second attach for 5 does nothing, while an attach for 7 expands, records and
                // shows ad 7.
                if (currentAdId != info.getId()) {
                    expandLayout(info);
                    currentAdId = info.getId();
                    // The attached view is the template container; it is stored so releaseAd can
                    // later detach it.
                    ViewGroup templateContainer = (ViewGroup) builtView.getView();
                    containers.put(info.getId(), templateContainer);
                    showTemplateAd(info, templateContainer);
                }
            }
        });
    }

    /**
     * 绑定关闭时的销毁方法
     *
     * @param item               广告信息
     * @param mmNativeTemplateAd 模板广告对象
     */
    public final void bindDestroyOnClose(final AdInfo item, final MMTemplateAd mmNativeTemplateAd) {
        item.setDestroyListener(new AdInfo.AdItemListener() {
            @Override
            public void onDestroy() {
                // On destroy, the container entry is dropped and the SDK ad is destroyed; the
                // adItems entry is not touched here.
                if (item != null) {
                    containers.remove(item.getId());
                }
                if (mmNativeTemplateAd != null) {
                    mmNativeTemplateAd.destroy();
                }
            }
        });
    }

    /**
     * 显示模板广告
     *
     * @param item              广告信息
     * @param templateContainer 模板容器
     */
    public final void showTemplateAd(AdInfo item, ViewGroup templateContainer) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 250));
        // The AdView is taken out of adItems, so it must still be there from loadTemplate. A
        // second call for the same id finds no entry unless a new load stored one.
        AdView adView = adItems.get(item.getId());
        adItems.remove(item.getId());
        MMTemplateAd mmNativeTemplateAd = (MMTemplateAd) adView.getTag();
        mmNativeTemplateAd.showAd(new AdInteractionListener(this, item));
    }
}
