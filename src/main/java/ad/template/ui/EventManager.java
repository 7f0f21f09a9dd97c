/*
 * Routes ad records to seven type-specific handlers, and holds them back until the MiMoInitializer
 * SDK reports that it is initialized. Callers get the shared instance through getInstance.
 * queueItem, recordEvent and saveItem each check initialization first; if it is not done, they
 * keep the record (lastItem or the items map, while recordEvent keeps nothing) and call
 * uploadPending, which starts initialization. When initialization succeeds, the callback sends
 * lastItem through dispatchTo and every stored item through saveItem. saveItem, routeItem and
 * routeWithTarget map an ad type string to an index from 0 to 9 and choose a handler call by
 * index, while broadcastItem sends a report to every handler.
 */
package ad.template.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import app.asset.cache.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    /**
     * Items that arrive before initialization, keyed by the item id turned into a string. A second
     * item with the same id replaces the first. saveItem fills this map and the init success
     * callback empties it.
     */
    public Map<String, AdInfo> items = new HashMap<>();
    /**
     * Set when uploadPending starts SDK initialization, so later calls made while it runs do not
     * start it again; nothing in this class sets it back to false.
     */
    public boolean syncing;
    // 初始化完成前待投放的广告
    public AdInfo lastItem;
    /**
     * Ad type handed to dispatchTo together with lastItem once initialization completes.
     */
    public String lastAdType;
    // 代理处理
    public BannerAdManager clientHandler;
    public TemplateAdManager networkHandler;
    public InterstitialDestroyer routeHandler;
    public FeedAdManager reportHandler;
    public InterstitialDispatcher lifecycleHandler;
    public RewardVideoLoader screenHandler;
    public FullScreenInterstitial queueHandler;
    // 单例对象
    public static EventManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Because the
     * constructor is public, a direct new call builds a separate instance with its own queue and
     * handlers.
     */
    public static EventManager getInstance(){
        if(instance == null){
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Builds each of the seven handlers and calls one setup method on each right away, so every
     * handler field is non-null when construction ends and the routing methods can call them
     * without checks.
     */
    public EventManager(){
        clientHandler = new BannerAdManager();
        clientHandler.updateAdWidth();
        routeHandler = new InterstitialDestroyer();
        routeHandler.checkPermissions();
        networkHandler = new TemplateAdManager();
        networkHandler.isAllowed();
        reportHandler = new FeedAdManager();
        reportHandler.updateLoadLimit();
        lifecycleHandler = new InterstitialDispatcher();
        lifecycleHandler.checkPermissions();
        screenHandler = new RewardVideoLoader();
        screenHandler.isAvailable();
        queueHandler = new FullScreenInterstitial();
        queueHandler.checkPermissions();
    }

    /**
     * Empty hook; an activity start has no effect here.
     */
    public void onActivityStart(Activity activity) {
    }

    /**
     * 触发初始化，初始化完成后马上执行队列中的展示数据
     * @param androidId
     * @return
     */
    public boolean syncFromArgs(String... androidId) {
        // Only the first argument is used, as the package name for initialization, so an empty
        // array throws ArrayIndexOutOfBoundsException. The method returns true whether or not
        // initialization actually starts.
        uploadPending(androidId[0], null);
        return true;
    }

    public void uploadPending(String packageName, String adType){
        // Initialization starts only when the SDK is not yet initialized and no earlier call has
        // set syncing; in every other case this method does nothing.
        if(!MiMoInitializer.getInstance().isInitialized() && !syncing) {
            syncing = true;
            MiMoInitializer.getInstance().initSdk(packageName, new MiMoInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // The log message ends with the number of items still waiting in the map.
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 132) + items.size();
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 36), message);
                    // The single pending item from queueItem is dispatched first, before the
                    // stored map is replayed.
                    if (lastItem != null) {
                        dispatchTo(lastItem, lastAdType);
                    }
                    // Each stored item goes back through saveItem, which routes it by type once
                    // the SDK reports initialized. The map is then cleared so no item is routed
                    // twice by a later callback.
                    if (items != null && items.size()>0) {
                        for (AdInfo item : items.values()) {
                            saveItem(item);
                        }
                        items.clear();
                    }
                }
            });
        }
    }

    /**
     * adCode has two uses: it is passed to uploadPending as the ad type, and it later chooses the
     * handler in dispatchTo.
     */
    public void recordEvent(String adType, String packageName, String text, String adCode){
        // 初始化完成后上报，否则先触发初始化
        if(!MiMoInitializer.getInstance().isInitialized()) {
            // Before initialization the event is not stored anywhere; only initialization is
            // triggered, so this report is lost.
            uploadPending(packageName, adCode);
            return;
        }
        // The report is built from six key/value pairs: the four arguments plus two fixed values,
        // with every key produced by the decrypt helpers.
        Map<String, String> task = new HashMap<>();
        task.put(HexDecryptUtils.decrypt(new byte[]{}, 253), adType);
        task.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), packageName);
        task.put(HexDecryptUtils.decrypt(new byte[]{}, 45), text);
        task.put(HexDecryptUtils.decrypt(new byte[]{}, 71), adCode);
        task.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 168));
        task.put(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 181));
        AdInfo report = new AdInfo(task);
        // Once initialized, the report takes the same path that queueItem uses, so adCode alone
        // decides between the two handlers in dispatchTo.
        dispatchTo(report, adCode);
    }

    /**
     * 广告投放到提供商或者等待初始化完成
     *
     * @param item
     * @param adType
     */
    public void queueItem(AdInfo item, String adType){
        // 初始化完成后投放，否则记录下来并触发初始化
        if(!MiMoInitializer.getInstance().isInitialized()) {
            // Only one pending item is kept. A second call before initialization overwrites the
            // first, and only the last one is dispatched by the init callback.
            lastItem = item;
            lastAdType = adType;
            uploadPending(item.getPackageName(), adType);
        }else{
            dispatchTo(item, adType);
        }
    }

    /**
     * 广告分发到代理
     */
    public final void dispatchTo(AdInfo report, String adCode){
        // TextUtils.equals accepts null, so a null adCode does not throw here; it only matches a
        // null comparison value.
        if(TextUtils.equals(adCode, Base64DecryptUtils.decrypt(new byte[]{}, 123))){
            lifecycleHandler.loadAd(report);
        }else {
            // Every other code, unknown ones included, goes to the feed handler's requestFeedAd.
            reportHandler.requestFeedAd(report);
        }
    }

    /**
     * 广告投放到代理队列中
     * @param item
     */
    public void saveItem(AdInfo item){
        // In the initialized branch, a null ad type throws NullPointerException at the hashCode
        // switch below.
        String adType = item.getAdType();
        if(!MiMoInitializer.getInstance().isInitialized()){
            // Before initialization the item is only stored; the init success callback later
            // passes it to this method again.
            items.put(item.getId() + "", item);
        }else{
            String message = HexDecryptUtils.decrypt(new byte[]{}, 135) + adType + HexDecryptUtils.decrypt(new byte[]{}, 152) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 183) + items.size();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 33), message);
            // 按广告类型的哈希值匹配
            int index = -1;
            // The hash picks a case cheaply, and the equals check then confirms the exact string.
            // A different type that happens to share a hash therefore stays at index -1, and any
            // unmatched type is routed nowhere.
            switch (adType.hashCode()) {
                case -2143881299:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                        index = 0;
                    }
                    break;
                case -1733298371:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 40))) {
                        index = 1;
                    }
                    break;
                case -1643404568:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                        index = 2;
                    }
                    break;
                case -1396342996:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                        index = 3;
                    }
                    break;
                case -985760068:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 105))) {
                        index = 4;
                    }
                    break;
                case -895866265:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                        index = 5;
                    }
                    break;
                case 108417:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
                        index = 6;
                    }
                    break;
                case 112202875:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                        index = 7;
                    }
                    break;
                case 115328330:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                        index = 8;
                    }
                    break;
                case 433879839:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
                        index = 9;
                    }
                    break;
                default:
                    break;
            }
            // Several indices share a handler: 0, 1, 2 and 6 all go to loadIfSupported, and 4 and
            // 9 both go to queueHandler.loadAd. For example, a type that matches the 108417 case
            // gets index 6 and ends in the feed handler.
            switch(index){
                case 0:
                case 1:
                case 2:
                case 6:
                    reportHandler.loadIfSupported(item);
                    break;
                case 3:
                    clientHandler.refreshAd(item);
                    break;
                case 4:
                    // Indices 4 and 9 log the type, id and extra before passing the item to the
                    // same full-screen handler.
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 212) + adType + HexDecryptUtils.decrypt(new byte[]{}, 89) + item.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 154) + item.getExtra());
                    queueHandler.loadAd(item);
                    break;
                case 5:
                    // Index 5 uses the interstitial dispatcher's releaseAd here, while dispatchTo
                    // uses this same handler's loadAd for its one matched code.
                    lifecycleHandler.releaseAd(item);
                    break;
                case 7:
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 58) + adType + HexDecryptUtils.decrypt(new byte[]{}, 35) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 159) + item.getExtra());
                    screenHandler.loadAd(item);
                    break;
                case 8:
                    networkHandler.runPrepareOnUi(item);
                    break;
                case 9:
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 8) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 53) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 224) + item.getExtra());
                    queueHandler.loadAd(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the same type-to-index table as saveItem, but each index selects a close or removal
     * call on its handler instead of a load. Reports are routed at once, with no initialization
     * check.
     */
    public void routeItem(AdInfo report) {
        String adCode = report.getAdType();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 83) + adCode);
        // 按广告类型的哈希值匹配
        int index = -1;
        // A null type throws at hashCode; an unmatched type falls to default and no handler is
        // called.
        switch (adCode.hashCode()) {
            case -2143881299:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 104))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 18))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
                    index = 5;
                }
                break;
            case 108417:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // As in saveItem, 0, 1, 2 and 6 share the feed handler, here through closeFeedAd, and 4
        // and 9 share queueHandler.closeAd.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                reportHandler.closeFeedAd(report);
                break;
            case 3:
                clientHandler.addAd(report);
                break;
            case 4:
            case 9:
                queueHandler.closeAd(report);
                break;
            case 5:
                lifecycleHandler.closeAd(report);
                break;
            case 7:
                screenHandler.removeAd(report);
                break;
            case 8:
                networkHandler.requestTemplate(report);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the report to all seven handlers in a fixed order without looking at its type. Each
     * handler gets exactly one call, and for lifecycleHandler that call is showAd.
     */
    public void broadcastItem(AdInfo report) {
        clientHandler.destroyAd(report);
        routeHandler.destroyAd(report);
        networkHandler.removeAd(report);
        reportHandler.removeFeedAd(report);
        lifecycleHandler.showAd(report);
        screenHandler.destroyAd(report);
        queueHandler.destroyAd(report);
    }

    /**
     * 返回投放广告的result成功和失败情况
     * @param report
     * @param host
     */
    public void routeWithTarget(AdInfo report, ViewActivityHost host) {
        // Uses the same table once more. The host is passed on so the chosen handler can show the
        // ad in it, and no initialization check is made here.
        String adCode = report.getAdType();
        // 按广告类型的哈希值匹配
        int index = -1;
        switch (adCode.hashCode()) {
            case -2143881299:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 213))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 136))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 75))) {
                    index = 5;
                }
                break;
            case 108417:
                if (adCode.equals(Base64DecryptUtils.decrypt(new byte[]{}, 13))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 83))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adCode.equals(HexDecryptUtils.decrypt(new byte[]{}, 217))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Indices 4, 7 and 9 log the type, id and extra before showing; 4 and 9 both end in
        // queueHandler.showAd, while 7 uses the reward video handler.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                reportHandler.onFeedAdReady(report, host);
                break;
            case 3:
                clientHandler.loadBannerDelayed(report, host);
                break;
            case 4:
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 186) + adCode + HexDecryptUtils.decrypt(new byte[]{}, 116) + report.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 139) + report.getExtra());
                queueHandler.showAd(report, host);
                break;
            case 5:
                lifecycleHandler.display(report, host);
                break;
            case 7:
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 80) + adCode + Base64DecryptUtils.decrypt(new byte[]{}, 76) + report.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 149) + report.getExtra());
                screenHandler.showAd(report, host);
                break;
            case 8:
                networkHandler.onTemplateBound(report, host);
                break;
            case 9:
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 127) + adCode + HexDecryptUtils.decrypt(new byte[]{}, 7) + report.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 209) + report.getExtra());
                queueHandler.showAd(report, host);
                break;
            default:
                break;
        }
    }
}
