/*
 * Connects a Unity game to a native SDK layer. Unity calls the public methods here, and most of
 * them forward to SdkBridge.getInstance(), some after being handed to MainThread.runOnMainThread.
 * Results come back as EventBus posts, which the @Subscribe handlers turn into
 * UnityPlayer.UnitySendMessage calls. Lifecycle callbacks are mirrored into an
 * ActivityLifecycleObserver whose Lifecycle also drives SdkBridge, so that observer must exist
 * before init runs. Successful payments are kept in three lists that Unity reads and clears one
 * entry at a time, and a transparent corner view opens a reflected debug entry after five quick
 * taps.
 */
package com.game.unitybridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.sdk.bridge.ActivityLifecycleObserver;
import app.sdk.bridge.EventPayload;
import app.sdk.bridge.PromptConfig;
import app.sdk.bridge.SdkBridge;
import app.activity.reflect.ActivityInvoker;
import app.deviceids.DeviceInfo;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.asset.cache.TextCodec;
import app.remoteconfig.SplashManager;
import app.tracking.facade.TrackingFacade;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the LifecycleOwner by handing out gameLifecycle's Lifecycle instead of keeping its own.
 * It also implements IStart, and every native-to-Unity message in the class leaves through
 * UnityPlayer.UnitySendMessage.
 */
public class UnityGameActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Built during construction, before onCreate, because getLifecycle returns its Lifecycle and
     * init registers SdkBridge on it. Each lifecycle callback below forwards to it after the
     * superclass call.
     */
    public ActivityLifecycleObserver gameLifecycle = new ActivityLifecycleObserver(this);
    /**
     * Assigned once in init and null until onCreate reaches it. onResume, onPause, the key
     * handlers and isExistModule use it directly, so they need init to have run first.
     */
    public app.sdk.bridge.SdkBridge gameManager;

    /**
     * Log tag for most debug lines in this class, built once per instance by the decrypt helper.
     */
    private String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 178);

    /**
     * Pay IDs of payments that reported the success status, added in PayResultCallUnity and
     * removed one at a time by ClearPayList. Entries stay until Unity clears them, and the same ID
     * can appear more than once.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Trade id joined with the pay ID for each successful payment. GetLostTradeIdList reads it and
     * ClearTradeIdList prunes it.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Same trade id and pay ID as tradeList, plus the payment data, for each success.
     * GetLostTradeInfoList copies it out and ClearTradeInfoList removes the first match.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Time of the first tap in the current five-tap window of the debug overlay. Zero means no
     * window is open, so the next tap starts a new one.
     */
    private long clickStartTime;
    /**
     * Taps counted in the current window. It resets to 0 after the debug entry fires and to 1 when
     * a window restarts.
     */
    private int clickTime;
    /**
     * View added by test. It is non-null after the first call, which stops each onResume from
     * stacking another overlay.
     */
    private FrameLayout debugOverlay;

    /**
     * The orientation from SplashManager is applied before super.onCreate, so the activity is
     * created in it. If reading it fails, the exception is swallowed and the default orientation
     * stays. EventBus registration, init and the observer's onCreate then run in that order, so
     * SdkBridge has its context and is a Lifecycle observer before gameLifecycle.onCreate fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The status code goes straight to setRequestedOrientation as the orientation value,
            // with no mapping here.
            int popCode = SplashManager.getInstance().getStatusCode();
            setRequestedOrientation(popCode);
        } catch (Exception e) {
        }
        // Tap counters start at zero, so the first tap on the overlay always opens a new window.
        clickStartTime = 0;
        clickTime = 0;

        super.onCreate(savedInstanceState);

        // Registered before init so that events posted during SDK setup have a subscriber.
        // onDestroy removes this registration.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);

        try {
            // A true privacy flag hides the update window, and a true update flag is passed to
            // SdkBridge as a forced update. Any exception from SplashManager is ignored so startup
            // continues.
            if (SplashManager.getInstance().isShowPrivacy()) {
                hideUpdateWin();
            }
            boolean needConfirm = SplashManager.getInstance().isShowUpdate();
            if (needConfirm) {
                app.sdk.bridge.SdkBridge.getInstance().setForceUpdate(needConfirm);
            }
        } catch (Exception e) {
        }
        // When SdkBridge reports an exit, the callback logs and destroys the Unity player
        // inherited from UnityPlayerActivity. The activity itself is not finished here.
        SdkBridge.getInstance().setExitCallBack(new SdkBridge.ExitCallback() {
            @Override
            public void onExit() {
                LogUtils.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 175));
                mUnityPlayer.destroy();
            }
        });

    }

    /**
     * The superclass runs first, so the observer sees the activity already started, and already
     * stopped in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * Restores key input to the state SdkBridge reports through isKey, with 600 as the second
     * argument. It then forwards resume, reports window focus as gained and makes sure the debug
     * overlay exists. Because it calls gameManager directly, init must already have run.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.gameManager.setKeyEnable(this.gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        test();
    }

    /**
     * Key input is switched off with 0 as the second argument. Until onResume turns it back on,
     * onKeyDown and onKeyUp drop every key.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    /**
     * Unregistering pairs with the registration in onCreate. Without it EventBus would keep a
     * reference to the destroyed activity and keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * Page start is handed to MainThread.runOnMainThread before reaching SdkBridge. page is final
     * so the Runnable can still read it after this method returns.
     */
    public void onPageStart(final String page) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().onPageStart(page);
            }
        });
    }

    /**
     * Page end takes the same path as onPageStart, with its own final parameter captured.
     */
    public void onPageEnd(final String page) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().onPageEnd(page);
            }
        });
    }

    /**
     * Activity results reach the superclass first, then the lifecycle observer together with this
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * New intents follow the same order: superclass first, then the observer.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    /**
     * Only request code 1 is classified. Any other code is sent to Unity as type 3 and returns
     * early without calling super. For code 1 on Android M or later, type 0 means nothing was
     * denied. Type 1 means a denial where the system shows no rationale for the first permission,
     * and type 2 means a denial where it still would. Below M, code 1 sends nothing to Unity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断返回码是否是自己请求的
            // The flag turns true as soon as any entry is PERMISSION_DENIED, so the false branch
            // means every listed permission was granted.
            boolean isAllGranted = false;

            //权限请求结果
            for (int i = 0; i < permissions.length; i++) {
                // grantResults is read at the same index as permissions, so both arrays are
                // assumed to have the same length.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = true;
                }
            }

            // An empty permissions array, as the system can return when the request is
            // interrupted, leaves the flag false and is reported as type 0 with an empty list.
            if (!isAllGranted) {

                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);

            } else {
                // Only permissions[0] chooses between types 1 and 2. Example: for CAMERA granted
                // and RECORD_AUDIO denied, the rationale answer for CAMERA still decides the type.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    //拒绝权限并选择了不再询问
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);

                } else {
                    //简单的权限被拒绝
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }

        // super is reached only for request code 1; other codes already returned above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds one JSON object per permission by joining text pieces around the name and the result
     * and parsing the string. It wraps them with the request code and type and sends the whole
     * object to Unity as text. Any exception, such as a permission name that breaks the JSON text,
     * is printed and no message is sent.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions,
                                             int[] grantResults, int type) {
        try {
            JSONObject jsonobj = new JSONObject();
            JSONArray jsonarr = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                // Each entry is assembled as text and then parsed, so the pieces and the
                // permission name together must form valid JSON for new JSONObject to accept it.
                String str = HexDecryptUtils.decrypt(new byte[]{}, 204) + permissions[i] + Base64DecryptUtils.decrypt(new byte[]{}, 218) + grantResults[i] + HexDecryptUtils.decrypt(new byte[]{}, 148);
                jsonarr.put(new JSONObject(str));
            }
            jsonobj.put(Base64DecryptUtils.decrypt(new byte[]{}, 215), requestCode);
            jsonobj.put(HexDecryptUtils.decrypt(new byte[]{}, 126), type);
            jsonobj.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), jsonarr);

            // The exact text sent to Unity is logged first.
            LogUtils.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 9) + jsonobj.toString());
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 54), jsonobj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is given to ActivityInvoker, and SdkBridge gets its context, before the bridge
     * is added as an observer of the Lifecycle from getLifecycle. That Lifecycle is
     * gameLifecycle's, so this field must already exist.
     */
    public void init() {
        ActivityInvoker.getInstance().setActivity(this);
        this.gameManager = app.sdk.bridge.SdkBridge.getInstance();
        this.gameManager.initContext(this);
        this.getLifecycle().addObserver(this.gameManager);
    }

    /**
     * Hands out the observer's Lifecycle, so anything registered through getLifecycle follows only
     * the events this class forwards from its callbacks.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    /**
     * The single permission name is forwarded to SdkBridge as given.
     */
    public void requestPermissions(String permission) {
        app.sdk.bridge.SdkBridge.getInstance().requestPermissions(permission);
    }

    /**
     * While SdkBridge reports keys as disabled, returns false without calling super, so Unity does
     * not receive the key. Otherwise the superclass handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.gameManager.getKeyEnable() == false) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key release uses the same gate as onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.gameManager.getKeyEnable() == false) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * super is not called, so back does not run the default activity handling.
     * gameLifecycle.onReserved decides what happens instead.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onReserved();
    }

    /**
     * Focus changes reach the observer's ad visibility handling. onResume calls this with true as
     * well, so it also runs on each resume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.handleAdVisibility(hasFocus);
        LogUtils.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 226));
    }

    /**
     * Joins the boolean text and the ad ID with a text piece, logs it at error level and sends it
     * to Unity. Reached from EventPayload code 20.
     */
    public void onAdStart(boolean isVideo, String adID) {
        String message = Boolean.toString(isVideo) + Base64DecryptUtils.decrypt(new byte[]{}, 168) + adID;
        Log.e(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 250) + message);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 243), message);
    }

    /**
     * Appends one of two suffixes to data depending on success, so Unity gets the raw data
     * followed by a status marker. Used for EventPayload codes 1 and 2.
     */
    public void getUserInfoResultCallUnity(boolean success, String data) {
        String str;
        if (success) {
            str = data + Base64DecryptUtils.decrypt(new byte[]{}, 6);
        } else {
            str = data + Base64DecryptUtils.decrypt(new byte[]{}, 104);
        }

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 220) + str);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 81), str);
    }

    /**
     * Sends one of two fixed strings chosen by the flag. The login callback posts only the success
     * flag, so no SDK message reaches this method.
     */
    public void loginResultCallUnity(boolean success) {
        String message;
        if (success) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 188);
        } else {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 77);
        }
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 148), message);
    }

    /**
     * Native ad data from code 21 is logged and passed to Unity unchanged.
     */
    public void msgAdResultCall(String data) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 202) + data);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 23), data);
    }

    /**
     * Only the first status adds to the three lost-trade lists. It and two other statuses build
     * payID and data with different joins; any other status keeps the initial text. The trade id
     * is then appended. Example: first status, payID 7, data "d", tradeId "T9" puts 7 into payList
     * and an entry starting "T9" and ending "7" into tradeList. status must be non-null, since
     * equals is called on it.
     */
    public void PayResultCallUnity(String status, int payID, String data, String tradeId) {
        String str = HexDecryptUtils.decrypt(new byte[]{}, 56);
        if (status.equals(HexDecryptUtils.decrypt(new byte[]{}, 159))) {
            payList.add(payID);
            tradeList.add(tradeId + HexDecryptUtils.decrypt(new byte[]{}, 195) + payID);
            tradeInfoList.add(tradeId + Base64DecryptUtils.decrypt(new byte[]{}, 208) + payID + Base64DecryptUtils.decrypt(new byte[]{}, 107) + data);
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 233) + tradeId + HexDecryptUtils.decrypt(new byte[]{}, 34) + payID + HexDecryptUtils.decrypt(new byte[]{}, 68) + data);
            str = payID + Base64DecryptUtils.decrypt(new byte[]{}, 239) + data;
        } else if (status.equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
            str = payID + HexDecryptUtils.decrypt(new byte[]{}, 233) + data;
        } else if (status.equals(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
            str = payID + Base64DecryptUtils.decrypt(new byte[]{}, 30) + data;
        }
        // This append runs for every status, including unrecognised ones, so Unity receives the
        // trade id in each case.
        str += HexDecryptUtils.decrypt(new byte[]{}, 104) + tradeId;
        Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 28) + str);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 185), str);
    }

    /**
     * The template from the decrypt helper is filled, in order, with title, success, code,
     * content, subtitle, button text, extra and visible, so its placeholders must follow that
     * order. A second message then sends PromptConfig.toString() to another target.
     */
    public void AdResultCall(boolean success, PromptConfig responseData) {
        String json = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 39),
                responseData.getTitle(),
                success,
                responseData.getCode(),
                responseData.getContent(),
                responseData.getSubtitle(),
                responseData.getButtonText(),
                responseData.getExtra(),
                responseData.getVisible());

        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 28), json);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 148), responseData.toString());
    }

    /**
     * Click reports carry only the ad title that adevent passes in.
     */
    public void AdClickedCall(String data) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 206), data);
    }

    /**
     * Auth 实名认证
     */
    public void openAuth() {
        // Real-name calls forward directly. authState and identityCardVerification return
        // SdkBridge's results unchanged.
        app.sdk.bridge.SdkBridge.getInstance().openAuth();
    }

    /**
     * Auth 实名认证
     */
    public int authState() {
        return app.sdk.bridge.SdkBridge.getInstance().authState();
    }

    /**
     * Certification 验证实名认证信息
     */
    public boolean identityCardVerification(String idCard) {
        return app.sdk.bridge.SdkBridge.getInstance().identityCardVerification(idCard);
    }

    /**
     * Certification 验证实名认证信息 name:姓名 cid:身份证
     */
    public void certification(String name, String idCard) {
        // name and idCard are passed through in the same order.
        app.sdk.bridge.SdkBridge.getInstance().certification(name, idCard);
    }

    /**
     * StartLevel 开始进入关卡
     *
     * @param level_id 关卡ID
     */
    public void startLevel(final String level_id) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Level start, fail and finish are handed to MainThread.runOnMainThread. Their
                // parameters are final so the Runnable can read them after the caller returns.
                app.sdk.bridge.SdkBridge.getInstance().startLevel(level_id);
            }
        });
    }

    public void failLevel(final String level_id, final String reason) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // level_id and reason go on to SdkBridge together, unchanged.
                app.sdk.bridge.SdkBridge.getInstance().failLevel(level_id, reason);
            }
        });
    }

    public void finishLevel(final String level_id, final String score) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // score is a string here and is passed on without parsing.
                app.sdk.bridge.SdkBridge.getInstance().finishLevel(level_id, score);
            }
        });
    }

    public String getXyxConfigString() {
        // Config getters return whatever SdkBridge returns; nothing is cached on this side.
        return app.sdk.bridge.SdkBridge.getInstance().getXyxConfigString();
    }

    public void requestXyxConfig(String parmas) {
        // parmas is forwarded as received.
        app.sdk.bridge.SdkBridge.getInstance().requestXyxConfig(parmas);
    }

    /**
     * 以字符串形式返回配置信息
     */
    public String nativeGetConfigString() {
        return app.sdk.bridge.SdkBridge.getInstance().nativeGetConfigString();
    }

    public String getCustomSwitch(String parmas) {
        return app.sdk.bridge.SdkBridge.getInstance().getCustomSwitch(parmas);
    }

    public void initGameConfig(int level) {
        // level is passed straight to initGameConfig.
        app.sdk.bridge.SdkBridge.getInstance().initGameConfig(level);
    }

    public void setSceneName(String adParamName) {
        // setSceneName and setGameName both forward their single string argument unchanged.
        app.sdk.bridge.SdkBridge.getInstance().setSceneName(adParamName);
    }

    public void setGameName(String adParamName) {
        app.sdk.bridge.SdkBridge.getInstance().setGameName(adParamName);
    }

    public String getAdPositionParam(String adId, String adParam) {
        // Returns SdkBridge's lookup for the pair of ad ID and parameter name.
        return app.sdk.bridge.SdkBridge.getInstance().getAdPositionParam(adId, adParam);
    }

    /**
     * 设置是否开启打印或日志：
     */
    public void setLogFlag(boolean isOpen) {
        // The flag goes only to SdkBridge; LogUtils calls in this class are not gated by it here.
        app.sdk.bridge.SdkBridge.getInstance().setLogFlag(isOpen);
    }

    public void setDomainType(int domainType) {
        app.sdk.bridge.SdkBridge.getInstance().setDomainType(domainType);
    }

    /**
     * 获取网络状态
     */
    public int getNetState() {
        // Network, SIM, IP and identity getters run synchronously on the caller's thread and
        // return SdkBridge's values directly.
        return app.sdk.bridge.SdkBridge.getInstance().getNetState();
    }

    public String getWifiSSID() {
        return app.sdk.bridge.SdkBridge.getInstance().getWifiSSID();
    }

    public String getImsi() {
        return app.sdk.bridge.SdkBridge.getInstance().getImsi();
    }

    /**
     * 获取外网IP
     */
    public String getIp() {
        return app.sdk.bridge.SdkBridge.getInstance().getIp();
    }

    public String getAppKey() {
        return app.sdk.bridge.SdkBridge.getInstance().getAppKey();
    }

    /**
     * 获取是否为鸿蒙OS
     */
    public int getIsHarmonyOs() {
        return app.sdk.bridge.SdkBridge.getInstance().getIsHarmonyOs();
    }

    public String getNativeData(String nativePath) {
        // nativePath is passed through; the result string comes from SdkBridge.
        return app.sdk.bridge.SdkBridge.getInstance().getNativeData(nativePath);
    }

    /**
     * 获取appid
     */
    public String getAppid() {
        return app.sdk.bridge.SdkBridge.getInstance().getAppid();
    }

    /**
     * 获取assets目录文件数据
     */
    public String getAssetsFileData(String pathStr) {
        // getAssetsFileData is also used inside openZfbDp to read a fixed asset path.
        return app.sdk.bridge.SdkBridge.getInstance().getAssetsFileData(pathStr);
    }

    /**
     * AndroidId
     */
    public String getAndroidId() {
        // Device and app identifiers from here to getDnid are plain synchronous pass-throughs.
        return app.sdk.bridge.SdkBridge.getInstance().getAndroidId();
    }

    /**
     * 获取项目id
     */
    public String getPrjid() {
        return app.sdk.bridge.SdkBridge.getInstance().getPrjid();
    }

    /**
     * 获取渠道
     */
    public String getChannel() {
        return app.sdk.bridge.SdkBridge.getInstance().getChannel();
    }

    /**
     * 获取包名
     */
    public String getPkgName() {
        return app.sdk.bridge.SdkBridge.getInstance().getPkgName();
    }

    /**
     * 获取版本名称
     */
    public String getVerName() {
        return app.sdk.bridge.SdkBridge.getInstance().getVerName();
    }

    /**
     * 获取IMEI
     */
    public String getImei() {
        return app.sdk.bridge.SdkBridge.getInstance().getImei();
    }

    /**
     * 获取签名
     */
    public String getSignature() {
        return app.sdk.bridge.SdkBridge.getInstance().getSignature();
    }

    public String getLaunchOption() {
        // Launch option text is returned as SdkBridge provides it.
        return app.sdk.bridge.SdkBridge.getInstance().getLaunchOption();
    }

    /**
     * 获取appName
     */
    public String getAppName() {
        return app.sdk.bridge.SdkBridge.getInstance().getAppName();
    }

    /**
     * 获取userUUID
     */
    public String getUuid() {
        return app.sdk.bridge.SdkBridge.getInstance().getUuid();
    }

    public String getLsn() {
        return app.sdk.bridge.SdkBridge.getInstance().getLsn();
    }

    /**
     * GetBuyChannel
     */
    public String getBuyChannel() {
        return app.sdk.bridge.SdkBridge.getInstance().getBuyChannel();
    }

    /**
     * GetBuyUserId
     */
    public String getBuyUserId() {
        return app.sdk.bridge.SdkBridge.getInstance().getBuyUserId();
    }

    public boolean getAuditSwitch() {
        // The audit switch is read fresh from SdkBridge on each call.
        return app.sdk.bridge.SdkBridge.getInstance().getAuditSwitch();
    }

    public long getElapsedRealtime() {
        // Elapsed real time comes from SdkBridge, not from SystemClock in this class.
        return app.sdk.bridge.SdkBridge.getInstance().getElapsedRealtime();
    }

    public String getTasksActvitys() {
        return app.sdk.bridge.SdkBridge.getInstance().getTasksActvitys();
    }

    public String getDnid() {
        return app.sdk.bridge.SdkBridge.getInstance().getDnid();
    }

    public void getCashConfig() {
        // These config requests return nothing here, so results have to arrive some other way.
        app.sdk.bridge.SdkBridge.getInstance().getCashConfig();
    }

    public void getGameNoticeConfig() {
        app.sdk.bridge.SdkBridge.getInstance().getGameNoticeConfig();
    }

    /**
     * 获取公告配置
     */
    public void getLoginNoticeConfig() {
        app.sdk.bridge.SdkBridge.getInstance().getLoginNoticeConfig();
    }

    /**
     * closeAccount 注销
     */
    public void closeAccount() {
        // Account closing is handed to MainThread.runOnMainThread before it reaches SdkBridge.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().closeAccount();
            }
        });
    }

    /**
     * 黑名单
     *
     * @param uid
     */
    public void getBlackConfig(String uid) {
        // uid is passed through unchanged.
        app.sdk.bridge.SdkBridge.getInstance().getBlackConfig(uid);
    }

    public int getHideAdFlag() {
        // Ad and video limit values are returned as SdkBridge reports them.
        return app.sdk.bridge.SdkBridge.getInstance().getHideAdFlag();
    }

    public int getVideoLimitOpenNum() {
        return app.sdk.bridge.SdkBridge.getInstance().getVideoLimitOpenNum();
    }

    public String getRedPacketSwitch() {
        return app.sdk.bridge.SdkBridge.getInstance().getRedPacketSwitch();
    }

    public boolean isExistModule(String sign) {
        // Uses gameManager rather than getInstance, so it needs init to have run.
        return this.gameManager.isExistModule(sign);
    }

    /**
     * AD
     */
    //打开内部网页
    public void openInnerUrl(final String url) {
        // Opening a page or an ad, and closing an ad, go through MainThread.runOnMainThread with
        // the argument captured as final.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    //打开广告
    public void openAd(final String name) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openAd(name);
            }
        });
    }

    //关闭广告
    public void closeAd(final String name) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().closeAd(name);
            }
        });
    }

    public int getBannerHeight(String name) {
        // Unlike openAd and closeAd, the banner height is read synchronously on the caller's
        // thread.
        return app.sdk.bridge.SdkBridge.getInstance().getBannerHeight(name);
    }

    //请求源生广告
    public void showMsgAD(String name, String adName) {
        // Native ad show and close go to SdkBridge directly, with no thread handoff.
        app.sdk.bridge.SdkBridge.getInstance().showMsgAD(name, adName);
    }

    //关闭源生广告
    public void closeMSGAD(String name) {
        app.sdk.bridge.SdkBridge.getInstance().closeMSGAD(name);
    }

    /**
     * AutoPop
     */
    //打开自推广
    public void openAutoPos(String adId) {
        // Self-promotion open and close take the ad ID and forward it directly.
        app.sdk.bridge.SdkBridge.getInstance().openAutoPos(adId);
    }

    //关闭自推广
    public void closeAutoPos(String adId) {
        app.sdk.bridge.SdkBridge.getInstance().closeAutoPos(adId);
    }

    //获取自推节点信息
    public String getAutoNodeInfo() {
        // Node information is returned as a string from SdkBridge.
        return app.sdk.bridge.SdkBridge.getInstance().getAutoNodeInfo();
    }

    //曝光自推广
    public void exposure(String nodeId, String name) {
        // nodeId and name are forwarded in the same order.
        app.sdk.bridge.SdkBridge.getInstance().exposure(nodeId, name);
    }

    //设置自推节点信息
    public void setNodeInfo(String data) {
        app.sdk.bridge.SdkBridge.getInstance().setNodeInfo(data);
    }

    /**
     * CDKEY
     */
    //使用cdkey 兑换码
    public void useCDKey(final String key) {
        // The key is declared final but no Runnable uses it; the call is direct.
        app.sdk.bridge.SdkBridge.getInstance().useCDKey(key);
    }

    //兑换码兼容
    public boolean CDKeyIsSupport() {
        return app.sdk.bridge.SdkBridge.getInstance().CDKeyIsSupport();
    }

    /**
     * OpenFeedback
     */
    public void openFeedback() {
        // Feedback, appraise, URL and toast calls are handed to MainThread.runOnMainThread. Each
        // argument is captured as final.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openFeedback();
            }
        });
    }

    /**
     * OpenAppraise
     */
    public void openAppraise() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openAppraise();
            }
        });
    }

    public void openUrl(final String color) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openUrl(color);
            }
        });
    }

    /**
     * showToast
     */
    public void showToast(final String color) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().showToast(color);
            }
        });
    }

    /**
     * GetOrderData
     */
    public void getOrderData(String orderId) {
        // Order queries forward the order id. The V3 variants call separate SdkBridge methods with
        // the same argument.
        app.sdk.bridge.SdkBridge.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        app.sdk.bridge.SdkBridge.getInstance().getOrderDataV3(orderId);
    }

    /**
     * GetProdouctData
     */
    public void getProdouctData() {
        // Product data requests take no arguments and return nothing here.
        app.sdk.bridge.SdkBridge.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        app.sdk.bridge.SdkBridge.getInstance().getProdouctDataV3();
    }

    /**
     * GetLostOrderData
     */
    public void getLostOrderData() {
        app.sdk.bridge.SdkBridge.getInstance().getLostOrderData();
    }

    public boolean isBillingPointExist(String Billing) {
        // The billing point name is passed through, and its boolean result is returned unchanged.
        return app.sdk.bridge.SdkBridge.getInstance().isBillingPointExist(Billing);
    }

    /**
     * UpdateOrderState
     */
    public void updateOrderState(String orderState) {
        // Order state is passed as a single string; the V3 variant uses a separate SdkBridge
        // method.
        app.sdk.bridge.SdkBridge.getInstance().updateOrderState(orderState);
    }

    public void updateOrderStateV3(String orderState) {
        app.sdk.bridge.SdkBridge.getInstance().updateOrderStateV3(orderState);
    }

    /**
     * GetUnshippedOrderList
     */
    public String getUnshippedOrderList() {
        // The synchronous variant returns the list string, while the InThread variant below
        // returns nothing.
        return app.sdk.bridge.SdkBridge.getInstance().getUnshippedOrderList();
    }

    /**
     * GetUnshippedOrderListInThread
     */
    public void getUnshippedOrderListInThread() {
        app.sdk.bridge.SdkBridge.getInstance().getUnshippedOrderListInThread();
    }

    /**
     * ConsumePayOrder
     */
    public String consumePayOrder(String orderId) {
        // Returns SdkBridge's string result for the given order id.
        return app.sdk.bridge.SdkBridge.getInstance().consumePayOrder(orderId);
    }

    public void setConsumeOrderSwitch(boolean status) {
        // The consume switch is set and read through SdkBridge only; no copy is kept here.
        app.sdk.bridge.SdkBridge.getInstance().setConsumeOrderSwitch(status);
    }

    public boolean getConsumeOrderSwitch() {
        return app.sdk.bridge.SdkBridge.getInstance().getConsumeOrderSwitch();
    }

    public void setALiYunUpData(String url) {
        app.sdk.bridge.SdkBridge.getInstance().setALiYunUpData(url);
    }

    /**
     * CheckOrderId
     */
    public void checkOrderId(String orderId) {
        app.sdk.bridge.SdkBridge.getInstance().checkOrderId(orderId);
    }

    /**
     * GetLostTradeInfoList
     */
    public String[] GetLostTradeInfoList() {
        // Copies tradeInfoList into a new array, so Unity gets a snapshot that later adds or
        // clears do not change. An empty list gives an empty array.
        String[] tmpArray = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            tmpArray[i] = tradeInfoList.get(i);
        }
        return tmpArray;
    }

    /**
     * Copies tradeList the same way and logs each entry as it is copied.
     */
    public String[] GetLostTradeIdList() {
        String[] tmpArray = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 215) + tradeList.get(i));
            tmpArray[i] = tradeList.get(i);
        }
        return tmpArray;
    }

    /**
     * ClearTradeInfoList
     */
    public void ClearTradeInfoList(String TradeID) {
        // Removes only the first entry whose text contains TradeID, then stops. Matching is by
        // substring, so "T1" also matches an entry for "T12" if that one comes first. With no
        // match the list is unchanged.
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(TradeID)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * ClearTradeIdList
     */
    public void ClearTradeIdList(String tradeID) {
        // Same first-substring-match removal, applied to tradeList.
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(tradeID)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * getPayList
     */
    public int[] GetPayList() {
        // Unboxes each Integer into a new int array snapshot of payList.
        int[] tmpPayArray = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            tmpPayArray[i] = payList.get(i);
        }
        return tmpPayArray;
    }

    /**
     * ClearpayList
     */
    public void ClearPayList(int payID) {
        // Compares each unboxed entry with payID and removes by index through remove(int), so only
        // the first equal ID goes. Duplicates from repeated successes need one call each.
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == payID) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Code 18: Unity receives an empty message as a plain notification.
     */
    public void requestGetNodeInfoCallUnity() {
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 154));
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 128), "");
    }

    public void requestApkUpdateCallUnity(String resStr) {
        // Code 17: the update result string is passed through unchanged.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 127), resStr);
    }

    public void requestSurveyCallUnity(String code, String msg) {
        // Code 16: code and msg are joined by one text piece.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 237), code + HexDecryptUtils.decrypt(new byte[]{}, 95) + msg);
    }

    public void requestPvpInfoCallUnity(int rank, String uuid, String nickname) {
        // Code 15: rank, uuid and nickname are joined in that order by two text pieces.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 212), rank + HexDecryptUtils.decrypt(new byte[]{}, 88) + uuid + HexDecryptUtils.decrypt(new byte[]{}, 191) + nickname);
    }

    public void requestCDKeyCallUnity(String code, String msgCode, String result) {
        // Code 14: code, msgCode and result are joined in that order.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 63), code + Base64DecryptUtils.decrypt(new byte[]{}, 79) + msgCode + HexDecryptUtils.decrypt(new byte[]{}, 29) + result);
    }

    public void requestQuestionCallUnity(String code, String msg) {
        // Code 13: code and msg are joined by one text piece.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 242), code + HexDecryptUtils.decrypt(new byte[]{}, 0) + msg);
    }

    public void requestHbGroupInfoCallUnity(int code, String uuid, String bindwxqr) {
        // Code 12: code, uuid and bindwxqr are joined in that order.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 174), code + Base64DecryptUtils.decrypt(new byte[]{}, 38) + uuid + HexDecryptUtils.decrypt(new byte[]{}, 207) + bindwxqr);
    }

    public void requestNetCashInfoCallUnity(int status, String num, String netmsg) {
        // Code 7: status, num and netmsg are joined in that order.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 39), status + Base64DecryptUtils.decrypt(new byte[]{}, 137) + num + Base64DecryptUtils.decrypt(new byte[]{}, 175) + netmsg);
    }

    public void requestInviteInfoCallUnity(int code, String nickname, String headerurl) {
        // Code 8: code, nickname and headerurl are joined in that order.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 187), code + HexDecryptUtils.decrypt(new byte[]{}, 144) + nickname + HexDecryptUtils.decrypt(new byte[]{}, 145) + headerurl);
    }

    public void requestIntegralDataCallUnity(String integralPrice, String prices) {
        // Code 6: integralPrice and prices are joined by one text piece.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 225), integralPrice + HexDecryptUtils.decrypt(new byte[]{}, 107) + prices);
    }

    /**
     * 上报积分与收益
     */
    public void reportIntegral(String Params) {
        // Params is forwarded as given; reportBalance below sends two ints instead.
        app.sdk.bridge.SdkBridge.getInstance().reportIntegral(Params);
    }

    /**
     * 上报积分与收益
     */
    public void reportBalance(int integral, int balance) {
        app.sdk.bridge.SdkBridge.getInstance().reportBalance(integral, balance);
    }

    /**
     * openIntegralActivity
     */
    public void openIntegralActivity() {
        // The integral activity openers forward directly. The cid variants call separate plain and
        // V3 methods.
        app.sdk.bridge.SdkBridge.getInstance().openIntegralActivity();
    }

    public void openNewIntegralActivity(String cid) {
        app.sdk.bridge.SdkBridge.getInstance().openNewIntegralActivity(cid);
    }

    public void openNewIntegralActivityV3(String cid) {
        app.sdk.bridge.SdkBridge.getInstance().openNewIntegralActivityV3(cid);
    }

    /**
     * getIntegralData
     */
    public void getIntegralData() {
        app.sdk.bridge.SdkBridge.getInstance().getIntegralData();
    }

    public void requestGetSceneNameCallUnity() {
        // Code 9: sends an empty message so Unity can respond with its scene.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 234), "");
    }

    /**
     * getUserInfo
     */
    public void getUserInfo(int type) {
        // The callback result is posted as EventPayload code 1 with success and message. EventBus
        // then delivers it on the main thread to getUserInfoResultCallUnity, wherever SdkBridge
        // runs the callback.
        app.sdk.bridge.SdkBridge.getInstance().getUserInfo(type, new app.sdk.bridge.SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                EventBus.getDefault().post(new EventPayload(1, isSuccess, msg));
            }
        });
    }

    public void login(int type) {
        // Code 0 carries only the success flag; msg is not included in the payload.
        app.sdk.bridge.SdkBridge.getInstance().login(type, new app.sdk.bridge.SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                EventBus.getDefault().post(new EventPayload(0, isSuccess));
            }
        });
    }

    public void loginAndGetUserInfo(int type) {
        // Code 2 carries success and message and is handled the same way as code 1.
        app.sdk.bridge.SdkBridge.getInstance().loginAndGetUserInfo(type, new app.sdk.bridge.SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                EventBus.getDefault().post(new EventPayload(2, isSuccess, msg));
            }
        });
    }


    /**
     * openDeepLink
     */
    public int openDeepLink(String deeplink) {
        // Returns SdkBridge's int result for the deep link unchanged.
        return app.sdk.bridge.SdkBridge.getInstance().openDeepLink(deeplink);
    }

    /**
     * openPrivacyPolicy
     */
    public void openPrivacyPolicy() {
        // Policy and agreement pages are handed to MainThread.runOnMainThread before reaching
        // SdkBridge.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * openUserAgreement
     */
    public void openUserAgreement() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openUserAgreement();
            }
        });
    }

    /**
     * openUserAgreementByWeb
     */
    public void openUserAgreementByWeb() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openRank() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openRank();
            }
        });
    }

    public void openDialogWeb(String url, String type) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // url and type are effectively final, which the anonymous Runnable needs in order
                // to capture them.
                app.sdk.bridge.SdkBridge.getInstance().openDialogWeb(url, type);
            }
        });
    }

    public void openActivityPage() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openActivityPage();
            }
        });
    }

    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The exit dialog goes through the same handoff; applicationExit further down does
                // too.
                app.sdk.bridge.SdkBridge.getInstance().openExitGame();
            }
        });
    }

    public void openActivityWeb(String url, String type) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openActivityWeb(url, type);
            }
        });
    }

    public void openActivityNotice() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void inviteGetRankInfo() {
        app.sdk.bridge.SdkBridge.getInstance().inviteGetRankInfo();
    }

    /**
     * 打开公众号
     */
    public void openWxCustomer(String weGame, String path) {
        // Parses msg as JSON to read code and name. On a JSONException both keep what was read so
        // far, which is "" if the first read failed. The event is still posted as code 22, so
        // Unity gets an answer either way.
        app.sdk.bridge.SdkBridge.getInstance().openWxCustomer(weGame, path, new app.sdk.bridge.SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                String name = "";
                String code = "";
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    code = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                    name = jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 221));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 22 expects exactly code then name, matching the order read in the event
                // handler.
                EventBus.getDefault().post(new EventPayload(22, code, name));
            }
        });
    }

    /**
     * 绑定微信
     */
    public void inviteBindWX(String Unionid, String openid, String nickName, String avatar) {
        app.sdk.bridge.SdkBridge.getInstance().inviteBindWX(Unionid, openid, nickName, avatar);
    }

    /**
     * 绑定支付宝
     */
    public void netCashBindAL(String alNumber) {
        app.sdk.bridge.SdkBridge.getInstance().netCashBindAL(alNumber);
    }

    public void netCashLimitWithdraw(final int pid, final float amount) {
        // This overload fills the order id with fixed text from the decrypt helper and calls the
        // three-argument version.
        this.netCashLimitWithdraw(Base64DecryptUtils.decrypt(new byte[]{}, 69), pid, amount);
    }

    public void netCashLimitWithdraw(String orderId, int pid, float amount) {
        app.sdk.bridge.SdkBridge.getInstance().netCashLimitWithdraw(orderId, pid, amount);
    }

    public void netCashWithdraw(final int pid, final float amount) {
        // Withdraw without an order id does the same, with its own fixed text.
        this.netCashWithdraw(HexDecryptUtils.decrypt(new byte[]{}, 45), pid, amount);
    }

    public void netCashWithdraw(String orderId, int pid, float amount) {
        app.sdk.bridge.SdkBridge.getInstance().netCashWithdraw(orderId, pid, amount);
    }

    public void netCashEnterWallet() {
        app.sdk.bridge.SdkBridge.getInstance().netCashEnterWallet();
    }

    /**
     * 绑定微信
     */
    public void netCashBindWX(String Unionid, String openid, String nickName, String avatar) {
        app.sdk.bridge.SdkBridge.getInstance().netCashBindWX(Unionid, openid, nickName, avatar);
    }

    /**
     * 微信登陆
     */
    public void netCashWXLogin(String Unionid, String openid, String nickName, String avatar) {
        app.sdk.bridge.SdkBridge.getInstance().netCashWXLogin(Unionid, openid, nickName, avatar);
    }

    public void netCashLogin() {
        app.sdk.bridge.SdkBridge.getInstance().netCashLogin();
    }

    /**
     * netCashGetUserInfo
     */
    public void netCashGetUserInfo(String Unionid, String openid) {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetUserInfo(Unionid, openid);
    }

    /**
     * netcash 获取配置
     */
    public void netCashGetWithDrawConfig() {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashGetPiggly() {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetPiggly();
    }

    public void netCashAwardCoins(int randomCoinIndex) {
        app.sdk.bridge.SdkBridge.getInstance().netCashAwardCoins(randomCoinIndex);
    }

    /**
     * netcash 请求提现
     */
    public void netCashGetRequireWithDraw(String Unionid, String openid, float withDrawId) {
        // The float and int overloads both forward to SdkBridge. Java picks between them by the
        // argument's static type, so an int literal reaches the int version.
        app.sdk.bridge.SdkBridge.getInstance().netCashGetRequireWithDraw(Unionid, openid, withDrawId);
    }

    /**
     * netcash 请求提现
     */
    public void netCashGetRequireWithDraw(String Unionid, String openid, int withDrawId) {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetRequireWithDraw(Unionid, openid, withDrawId);
    }

    public void netCashQuickAward(int type, String orderId, int count) {
        // type, orderId and count are forwarded in the same order.
        app.sdk.bridge.SdkBridge.getInstance().netCashQuickAward(type, orderId, count);
    }

    public void netCashGetPigglyInfo() {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetPigglyInfo();
    }

    /**
     * netCashWithDrawCoins
     */
    public void netCashWithDrawCoins(String orderId, int drawid, float amount) {
        // Withdraw and record calls pass their order ids and amounts through unchanged.
        app.sdk.bridge.SdkBridge.getInstance().netCashWithDrawCoins(orderId, drawid, amount);
    }

    /**
     * netCashCustomWithDraw
     */
    public void netCashCustomWithDraw(String orderId, float amount) {
        app.sdk.bridge.SdkBridge.getInstance().netCashCustomWithDraw(orderId, amount);
    }

    /**
     * netCashGetNewWithDraw
     */
    public void netCashGetNewWithDraw(String wid, String sid, float tid) {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetNewWithDraw(wid, sid, tid);
    }

    /**
     * netCashGetRecordRequire
     */
    public void netCashGetRecordRequire(String orderId) {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetRecordRequire(orderId);
    }

    public void netCashGetCoins() {
        app.sdk.bridge.SdkBridge.getInstance().netCashGetCoins();
    }

    /*
     * yx调试框
     */
    public void showYXDebugDialog() {
        // ActivityInvoker was given this activity in init, which has to happen before this call.
        ActivityInvoker.getInstance().invokeActivityMethod();
    }

    /**
     * Each code fixes the number, order and types of its args. A producer that posts a different
     * shape makes a cast or an index fail on the main thread. Codes 10 and 19, and any other
     * unlisted code, are ignored. ThreadMode.MAIN makes EventBus deliver here on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventPayload eventPayload) {
        if (eventPayload != null) {
            Object[] datas = eventPayload.getArgs();
            switch (eventPayload.getCode()) {
                case 0: {
                    // Code 0 comes from login with a single Boolean.
                    loginResultCallUnity((Boolean) datas[0]);
                    break;
                }
                case 1:
                case 2: {
                    // Codes 1 and 2 share one handler and expect a Boolean then a String.
                    getUserInfoResultCallUnity((Boolean) datas[0], (String) datas[1]);
                    break;
                }
                case 3: {
                    requestPushInfoCallUnity((Boolean) datas[0]);
                    break;
                }
                case 4: {
                    // Code 4 expects a String key then an Integer value.
                    requestGameParamCallUnity((String) datas[0], (Integer) datas[1]);
                    break;
                }
                case 5: {
                    // Code 5 expects two Integers then a String message.
                    requestCashInfoCallUnity((Integer) datas[0], (Integer) datas[1], (String) datas[2]);
                    break;
                }
                case 6: {
                    requestIntegralDataCallUnity((String) datas[0], (String) datas[1]);
                    break;
                }
                case 7: {
                    requestNetCashInfoCallUnity((Integer) datas[0], (String) datas[1], (String) datas[2]);
                    break;
                }
                case 8: {
                    requestInviteInfoCallUnity((Integer) datas[0], (String) datas[1], (String) datas[2]);
                    break;
                }
                case 9: {
                    requestGetSceneNameCallUnity();
                    break;
                }
                case 11: {
                    // Code 11 expects status, pay ID, data and trade id, in the order
                    // PayResultCallUnity takes them.
                    PayResultCallUnity((String) datas[0], (Integer) datas[1], (String) datas[2], (String) datas[3]);
                    break;
                }
                case 12: {
                    requestHbGroupInfoCallUnity((Integer) datas[0], (String) datas[1], (String) datas[2]);
                    break;
                }
                case 13: {
                    requestQuestionCallUnity((String) datas[0], (String) datas[1]);
                    break;
                }
                case 14: {
                    requestCDKeyCallUnity((String) datas[0], (String) datas[1], (String) datas[2]);
                    break;
                }
                case 15: {
                    requestPvpInfoCallUnity((Integer) datas[0], (String) datas[1], (String) datas[2]);
                    break;
                }
                case 16: {
                    requestSurveyCallUnity((String) datas[0], (String) datas[1]);
                    break;
                }
                case 17: {
                    requestApkUpdateCallUnity((String) datas[0]);
                    break;
                }
                case 18: {
                    requestGetNodeInfoCallUnity();
                    break;
                }
                case 20:
                    // Code 20 expects a Boolean video flag then the ad ID.
                    onAdStart((Boolean) datas[0], (String) datas[1]);
                    break;
                case 21:
                    msgAdResultCall((String) datas[0]);
                    break;
                case 22:
                    // Code 22 comes from openWxCustomer as code then name.
                    openWxCustomerResultCallUnity((String) datas[0], (String) datas[1]);
                    break;
                case 23:
                    // Code 23 expects a String, an Integer status and a String.
                    reportUserDataCallUnity((String) datas[0], (Integer) datas[1], (String) datas[2]);
                    break;
                case 24:
                    // Codes 24 to 28 each go to the Unity callback of the same shape defined
                    // further down.
                    authCertifyCallUnity((String) datas[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) datas[0], (String) datas[1]);
                    break;
                case 26:
                    unshippedCallUnity((String) datas[0], (String) datas[1]);
                    break;
                case 27:
                    questionnaireUnity((Boolean) datas[0]);
                    break;
                case 28:
                    accountLevelUnity((String) datas[0]);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Code and name are joined by one text piece, logged and sent to Unity.
     */
    public void openWxCustomerResultCallUnity(String code, String name) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(code);
        stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 96));
        stringBuilder.append(name);

        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 216) + stringBuilder.toString());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 115),
                HexDecryptUtils.decrypt(new byte[]{}, 110),
                stringBuilder.toString());
    }

    public boolean getKeyEnable() {
        // Reads SdkBridge through getInstance, while the key handlers read it through gameManager.
        return app.sdk.bridge.SdkBridge.getInstance().getKeyEnable();
    }

    public void setKeyEnable(boolean enable) {
        // Always passes 0 as the second argument, unlike the 600 that onResume passes.
        app.sdk.bridge.SdkBridge.getInstance().setKeyEnable(enable, 0);
    }

    public void openClientCenter(String identifier, String offerId, boolean isOpenOtherScheme) {
        app.sdk.bridge.SdkBridge.getInstance().openClientCenter(identifier, offerId, isOpenOtherScheme);
    }

    public boolean grantedPermission(String perid) {
        // Returns SdkBridge's check for the given permission id.
        return app.sdk.bridge.SdkBridge.getInstance().grantedPermission(perid);
    }

    public void shockPhone() {
        app.sdk.bridge.SdkBridge.getInstance().shockPhone();
    }

    public void shockPhoneTime(long ms) {
        // ms is passed as a long duration; shockPhone above takes no duration.
        app.sdk.bridge.SdkBridge.getInstance().shockPhoneTime(ms);
    }

    public void getLostOrderDataV3() {
        app.sdk.bridge.SdkBridge.getInstance().getLostOrderDataV3();
    }

    public void replenishmentPayOrder() {
        app.sdk.bridge.SdkBridge.getInstance().replenishmentPayOrder();
    }

    public int getCurBatteryLev() {
        // The battery level is returned as an int from SdkBridge.
        return app.sdk.bridge.SdkBridge.getInstance().getCurBatteryLev();
    }

    public void reportAbTestAction(String mtd) {
        app.sdk.bridge.SdkBridge.getInstance().reportAbTestAction(mtd);
    }

    /**
     * Turns a JSON object string into a string map, skipping empty keys. A value of -1 sends a
     * custom event with no value; any other value goes to TJEventValue. An empty or null paramJson
     * sends nothing, and any parse error is printed and the event dropped. Example:
     * {"a":"1","":"x"} with 5 sends {a=1} with value 5.
     */
    public void TJEventValue(String mtd, String paramJson, int value) {
        try {
            if (!TextUtils.isEmpty(paramJson)) {
                HashMap<String, String> params = new HashMap<>();
                JSONObject jsonObject = new JSONObject(paramJson);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String val = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        params.put(key, val);
                    }
                }
                if (value == -1) {
                    app.sdk.bridge.SdkBridge.getInstance().TJCustomEvent(mtd, params);
                } else {
                    app.sdk.bridge.SdkBridge.getInstance().TJEventValue(mtd, params, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCity() {
        // City text comes from SdkBridge.
        return app.sdk.bridge.SdkBridge.getInstance().getCity();
    }

    public void showPayFailDialog() {
        app.sdk.bridge.SdkBridge.getInstance().showPayFailDialog();
    }

    public String getConfigValue(String config) {
        // Both config lookups take a key string and return SdkBridge's value.
        return app.sdk.bridge.SdkBridge.getInstance().getConfigValue(config);
    }

    public String getConfigVigameValue(String config) {
        return app.sdk.bridge.SdkBridge.getInstance().getConfigVigameValue(config);
    }

    public boolean redeemEnable() {
        return app.sdk.bridge.SdkBridge.getInstance().redeemEnable();
    }

    public boolean openNotificationSettings() {
        return app.sdk.bridge.SdkBridge.getInstance().openNotificationSettings();
    }

    public String getOaid() {
        // The OAID string comes from SdkBridge unchanged.
        return app.sdk.bridge.SdkBridge.getInstance().getOaid();
    }

    public int getQuestionResState() {
        // Question and survey calls forward directly. The H5 openers pass cusData through.
        return app.sdk.bridge.SdkBridge.getInstance().getQuestionResState();
    }

    public void openQuestionH5(String cusData) {
        app.sdk.bridge.SdkBridge.getInstance().openQuestionH5(cusData);
    }

    public void getQuestionWinConfig() {
        app.sdk.bridge.SdkBridge.getInstance().getQuestionWinConfig();
    }

    public int getSurveyResState() {
        return app.sdk.bridge.SdkBridge.getInstance().getSurveyResState();
    }

    public void openSurveyH5(String cusData) {
        app.sdk.bridge.SdkBridge.getInstance().openSurveyH5(cusData);
    }

    public void getSurveyWinConfig() {
        app.sdk.bridge.SdkBridge.getInstance().getSurveyWinConfig();
    }

    public void xyxAdClickExposure(boolean isInside, String adId) {
        // isInside and adId are forwarded unchanged.
        app.sdk.bridge.SdkBridge.getInstance().xyxAdClickExposure(isInside, adId);
    }

    public void getVerForNet() {
        app.sdk.bridge.SdkBridge.getInstance().getVerForNet();
    }

    public void getSurveyVerForNet() {
        app.sdk.bridge.SdkBridge.getInstance().getSurveyVerForNet();
    }

    public void getReportUserData() {
        app.sdk.bridge.SdkBridge.getInstance().getReportUserData();
    }

    /**
     * Payment with a type is handed to MainThread.runOnMainThread. All four values are captured by
     * the Runnable.
     */
    public void orderPayWithType(int PID, int notifyId, int payType, String orderId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPayWithType(PID, notifyId, payType, orderId);
            }
        });
    }

    public int getDefaultPayType() {
        // Default pay type and fee lookups return SdkBridge's values synchronously.
        return app.sdk.bridge.SdkBridge.getInstance().getDefaultPayType();
    }

    public String getDefaultFeeInfo() {
        return app.sdk.bridge.SdkBridge.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int prdId) {
        return app.sdk.bridge.SdkBridge.getInstance().getDefaultFeeItem(prdId);
    }

    public String getFeeItemByTypeAndId(int payType, int prdId) {
        return app.sdk.bridge.SdkBridge.getInstance().getFeeItemByTypeAndId(payType, prdId);
    }

    public String getFeeInfoByType(int payType) {
        return app.sdk.bridge.SdkBridge.getInstance().getFeeInfoByType(payType);
    }

    public int getChargeStatus() {
        return app.sdk.bridge.SdkBridge.getInstance().getChargeStatus();
    }

    public void reportUserGameInfo(
            String role_id, String area, int userLevel, String role_name,
            String unionName, String PartyName, int num, int accountType, String ext
    ) {
        // The nine values reach SdkBridge in the same order.
        app.sdk.bridge.SdkBridge.getInstance().reportUserGameInfo(role_id, area, userLevel, role_name, unionName, PartyName, num, accountType, ext);
    }

    public boolean isAdReady(String adName) {
        // Ad readiness and type checks are synchronous boolean lookups.
        return app.sdk.bridge.SdkBridge.getInstance().isAdReady(adName);
    }

    public void getDhmInfo(String key) {
        app.sdk.bridge.SdkBridge.getInstance().getDhmInfo(key);
    }

    public String getOpenGLVersion() {
        return app.sdk.bridge.SdkBridge.getInstance().getOpenGLVersion();
    }

    public boolean isAdTypeExist(String adName) {
        return app.sdk.bridge.SdkBridge.getInstance().isAdTypeExist(adName);
    }

    public int getButtonType(int isShow) {
        return app.sdk.bridge.SdkBridge.getInstance().getButtonType(isShow);
    }

    public boolean isMoreGameBtn() {
        return app.sdk.bridge.SdkBridge.getInstance().isMoreGameBtn();
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        return app.sdk.bridge.SdkBridge.getInstance().isAdBeOpenInLevel(adName, level);
    }

    public int getGiftCtrlFlagUse(int gid) {
        return app.sdk.bridge.SdkBridge.getInstance().getGiftCtrlFlagUse(gid);
    }

    public void gameHolidays() {
        app.sdk.bridge.SdkBridge.getInstance().gameHolidays();
    }

    public void getHbGroupMsg(int mode, String adName) {
        app.sdk.bridge.SdkBridge.getInstance().getHbGroupMsg(mode, adName);
    }

    public void getAccountLevel() {
        app.sdk.bridge.SdkBridge.getInstance().getAccountLevel();
    }

    public void accountLevelUnity(String data) {
        // data + "" turns a null data into the text "null" rather than passing null to Unity.
        LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 210) + data);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 215),
                HexDecryptUtils.decrypt(new byte[]{}, 35),
                data + "");
    }

    public void sumbitRankData(final String nickname, final int score, final int rank_type, final int game_type, final int level) {
        // Rank submission goes through MainThread.runOnMainThread with all five values captured.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().sumbitRankData(nickname, score, rank_type, game_type, level);
            }
        });
    }

    public void setPayZfbFirst() {
        // These two setters take no arguments and forward directly.
        app.sdk.bridge.SdkBridge.getInstance().setPayZfbFirst();
    }

    public void setPayWxFirst() {
        app.sdk.bridge.SdkBridge.getInstance().setPayWxFirst();
    }

    public boolean isPayReady() {
        return app.sdk.bridge.SdkBridge.getInstance().isPayReady();
    }

    public void TJCustomEvent(String eventId, String paramJson) {
        // This overload forwards raw JSON text. TJEventValue with a string parses the JSON into a
        // map on this side instead.
        app.sdk.bridge.SdkBridge.getInstance().TJCustomEvent(eventId, paramJson);
    }

    public void TJBuy(String id, int num, double price) {
        // TJBuy, TJUse and TJBonus map onto SdkBridge's buy, use and bonus methods.
        app.sdk.bridge.SdkBridge.getInstance().buy(id, num, price);
    }

    public void TJUse(String id, int num, double price) {
        app.sdk.bridge.SdkBridge.getInstance().use(id, num, price);
    }

    public void TJBonus(double currencyAmount, int source) {
        app.sdk.bridge.SdkBridge.getInstance().bonus(currencyAmount, source);
    }

    public void TJBonus(String id, int num, double price, int source) {
        app.sdk.bridge.SdkBridge.getInstance().bonus(id, num, price, source);
    }

    public void TJPay(String cash, String coin, int source) {
        // The string overloads parse with Double.parseDouble. Non-numeric text throws
        // NumberFormatException and null throws NullPointerException, and both reach the caller.
        app.sdk.bridge.SdkBridge.getInstance().TJPay(Double.parseDouble(cash), Double.parseDouble(coin), source);
    }

    public void TJPay(double cash, double coin, int source) {
        app.sdk.bridge.SdkBridge.getInstance().TJPay(cash, coin, source);
    }

    public void TJPayAndBuy(String cash, String id, int num, String abstractCoin, int source) {
        app.sdk.bridge.SdkBridge.getInstance().TJPayAndBuy(Double.parseDouble(cash), id, num, Double.parseDouble(abstractCoin), source);
    }

    public void TJPayAndBuy(double cash, String id, int num, double abstractCoin, int source) {
        app.sdk.bridge.SdkBridge.getInstance().TJPayAndBuy(cash, id, num, abstractCoin, source);
    }

    public void TJChargeResult(String result) {
        app.sdk.bridge.SdkBridge.getInstance().TJChargeResult(result);
    }

    public void TJPayCharge(String id, int money, int result) {
        // The pay type is looked up from getDefaultPayType at call time and placed between id and
        // money.
        app.sdk.bridge.SdkBridge.getInstance().reportPayResult(id, app.sdk.bridge.SdkBridge.getInstance().getDefaultPayType(), money, result);
    }

    public void TJProfileSignIn(String id, String profile) {
        // Profile sign-in and sign-off forward directly.
        app.sdk.bridge.SdkBridge.getInstance().profileSignIn(id, profile);
    }

    public void TJProfileSignOff() {
        app.sdk.bridge.SdkBridge.getInstance().profileSignOff();
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        app.sdk.bridge.SdkBridge.getInstance().TJCustomEvent(eventId, params);
    }

    public void cashMoney(int money, String id, String info, float free, int result) {
        // All five values go to cashMoney in the same order.
        app.sdk.bridge.SdkBridge.getInstance().cashMoney(money, id, info, free, result);
    }

    // Five taps within two seconds on the transparent top-right view invoke the configured debug entry.
    public void test() {
        // Returns at once after the first call, so repeated onResume calls add the overlay only
        // once per activity instance.
        if (debugOverlay != null) {
            return;
        }
        final FrameLayout layout = new FrameLayout(UnityGameActivity.this);
        debugOverlay = layout;
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // The window is measured from the first tap, not the previous one. Taps at 0, 400,
                // 800, 1200 and 1600 ms fire on the fifth. If the fifth lands at 2100 ms, it opens
                // a new window with a count of 1.
                if ((nowTime - clickStartTime) < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // Counters are reset before the reflective call, so a failure there does
                        // not leave the count at 5.
                        clickTime = 0;
                        clickStartTime = 0;
                        LogUtils.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 235));
                        // The class name comes from a key stored in TrackingFacade. If it is null
                        // or not a known class, Class.forName throws and the catch below logs it.
                        String moduleName = TrackingFacade.getInstanceMap().readKey(HexDecryptUtils.decrypt(new byte[]{}, 11));
                        LogUtils.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 178) + moduleName);
                        try {
                            Class<?> clazz = Class.forName(moduleName);
                            // newInstance needs an accessible no-argument constructor.
                            Object object = clazz.newInstance();
                            Class[] p1 = new Class[]{Activity.class};
                            Object[] o1 = new Object[]{UnityGameActivity.this};
                            // The method name is read from TrackingFacade with a default, and an
                            // empty result falls back to another fixed name. getMethod finds only
                            // a public method taking exactly one Activity, which is then invoked
                            // with this activity.
                            String ctr = TrackingFacade.getInstanceMap().readString(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 164));
                            Method method = clazz.getMethod(TextUtils.isEmpty(ctr) ? HexDecryptUtils.decrypt(new byte[]{}, 190) : ctr, p1);
                            method.invoke(object, o1);
                        } catch (Exception e) {
                            LogUtils.debugMessage(TAG, HexDecryptUtils.decrypt(new byte[]{}, 179) + e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = nowTime;
                }
                LogUtils.debugMessage(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 159) + clickTime);
            }
        });
        // The overlay is 10 dp wide and 60 dp tall, pinned to the top-right corner. addContentView
        // lays it over the existing content, so it receives taps in that strip.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceInfo.dp2px(UnityGameActivity.this, 10), DeviceInfo.dp2px(UnityGameActivity.this, 60));
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        addContentView(layout, lp);
    }

    public void coolSplashCallUnity(String code, String msg) {
        // Code 25: code and msg are logged, then joined by one text piece for Unity.
        LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 107) + code + HexDecryptUtils.decrypt(new byte[]{}, 143) + msg);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 83), code + HexDecryptUtils.decrypt(new byte[]{}, 145) + msg);
    }

    public void setHideAdFlag(int hideFlag) {
        // hideFlag is forwarded as an int.
        app.sdk.bridge.SdkBridge.getInstance().setHideAdFlag(hideFlag);
    }

    public void downloadApp(String sdkPath) {
        app.sdk.bridge.SdkBridge.getInstance().downloadApp(sdkPath);
    }

    public void orderPay(int PID, HashMap<String, String> params) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The map overloads of orderPay capture PID and params for the handed-off
                // Runnable.
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, params);
            }
        });
    }

    public void orderPay(HashMap<String, String> params) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPay(params);
            }
        });
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        // This overload takes a ready map, so no JSON parsing happens here.
        app.sdk.bridge.SdkBridge.getInstance().TJEventValue(eventId, params, value);
    }

    public void setAccountId(String uuid) {
        app.sdk.bridge.SdkBridge.getInstance().setAccountId(uuid);
    }

    public void share(HashMap<String, String> params) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The map is captured as given and used when the Runnable runs.
                app.sdk.bridge.SdkBridge.getInstance().share(params);
            }
        });
    }

    public void openFeedback(String url, String gameType) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openFeedback(url, gameType);
            }
        });
    }

    public void openYsAd(String paramName, int adType, int chapter, int popCode, int isFull, int ts) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This six-argument openYsAd goes to openYsAdLimitSize with the arguments in the
                // same order.
                app.sdk.bridge.SdkBridge.getInstance().openYsAdLimitSize(paramName, adType, chapter, popCode, isFull, ts);
            }
        });
    }

    public void openYsAd(String adParamName, int isFull, int isForce, int revStatus, int n) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The five-argument openYsAd calls SdkBridge's openYsAd.
                app.sdk.bridge.SdkBridge.getInstance().openYsAd(adParamName, isFull, revStatus, n);
            }
        });
    }

    public void orderPay(String vid) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each orderPay overload below is handed to MainThread.runOnMainThread and
                // forwards its arguments in the same order.
                app.sdk.bridge.SdkBridge.getInstance().orderPay(vid);
            }
        });
    }

    public void orderPay(int PID) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID);
            }
        });
    }

    public void orderPay(int PID, int notifyId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, notifyId);
            }
        });
    }

    public void orderPay(int PID, int notifyId, String payId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, notifyId, payId);
            }
        });
    }

    public void orderPay(int PID, int payType, int notifyId, String payId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, payType, notifyId, payId);
            }
        });
    }

    public void orderPay(int PID, int notifyId, String payId, String orderId, int type, String value, String timestamp, final String nonce) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // nonce is declared final, and the other parameters are effectively final, so the
                // Runnable can capture all of them.
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, notifyId, payId, orderId, type, value, timestamp, nonce);
            }
        });
    }

    public void orderPay(int PID, int notifyId, String payId, String orderId, int type, String value, String timestamp, String nonce, String sign) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, notifyId, payId, orderId, type, value, timestamp, nonce, sign);
            }
        });
    }

    public void TJCustomEvent(String params) {
        // The string overload sends the raw params text to SdkBridge.
        app.sdk.bridge.SdkBridge.getInstance().TJCustomEvent(params);
    }

    public void setTjParameter(String params) {
        app.sdk.bridge.SdkBridge.getInstance().setTjParameter(params);
    }

    /**
     * Parses the JSON string into a string map on the calling thread, then hands the map to share
     * through MainThread.runOnMainThread. A parse failure prints the stack and shares nothing.
     */
    public void share(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            HashMap<String, String> values = new HashMap<String, String>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                values.put(key, value);
            }
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    app.sdk.bridge.SdkBridge.getInstance().share(values);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pullLaunchAppList(String packageName) {
        // The package name is forwarded for the launch list request.
        app.sdk.bridge.SdkBridge.getInstance().pullLaunchAppList(packageName);
    }

    public void inviteLogin() {
        // Invite calls forward directly. The draw and devote lists take a type and a page number.
        app.sdk.bridge.SdkBridge.getInstance().inviteLogin();
    }

    public void inviteShare() {
        app.sdk.bridge.SdkBridge.getInstance().inviteShare();
    }

    public void inviteVisit() {
        app.sdk.bridge.SdkBridge.getInstance().inviteVisit();
    }

    public void inviteADReport(int num) {
        app.sdk.bridge.SdkBridge.getInstance().inviteADReport(num);
    }

    public void invitePassReport(int level) {
        app.sdk.bridge.SdkBridge.getInstance().invitePassReport(level);
    }

    public void inviteWithDraw(int type, float num) {
        app.sdk.bridge.SdkBridge.getInstance().inviteWithDraw(type, num);
    }

    public void getInviteInfo() {
        app.sdk.bridge.SdkBridge.getInstance().getInviteInfo();
    }

    public void getInviteDrawList(int type, int page) {
        app.sdk.bridge.SdkBridge.getInstance().getInviteDrawList(type, page);
    }

    public void getInviteDevoteList(int type, int page) {
        app.sdk.bridge.SdkBridge.getInstance().getInviteDevoteList(type, page);
    }

    public void pvpLogin(String uuid, String token, String nickname) {
        // PvP calls forward their ids and names unchanged. pvpWithDrawList takes a page and a page
        // size.
        app.sdk.bridge.SdkBridge.getInstance().pvpLogin(uuid, token, nickname);
    }

    public void pvpBindWX(String uuid, String openid, String nickname) {
        app.sdk.bridge.SdkBridge.getInstance().pvpBindWX(uuid, openid, nickname);
    }

    public void pvpGameStart(String nickname) {
        app.sdk.bridge.SdkBridge.getInstance().pvpGameStart(nickname);
    }

    public void pvpTicketReport(int base, int v) {
        app.sdk.bridge.SdkBridge.getInstance().pvpTicketReport(base, v);
    }

    public void pvpAdReport(int aid) {
        app.sdk.bridge.SdkBridge.getInstance().pvpAdReport(aid);
    }

    public void pvpReceiveAward(String id) {
        app.sdk.bridge.SdkBridge.getInstance().pvpReceiveAward(id);
    }

    public void pvpWithDraw(String id) {
        app.sdk.bridge.SdkBridge.getInstance().pvpWithDraw(id);
    }

    public void pvpWithDrawList(int page, int pagesize) {
        app.sdk.bridge.SdkBridge.getInstance().pvpWithDrawList(page, pagesize);
    }

    public void gameSystemBind(String uuid, String accountId, String bindId, String nickName, String extra, int type) {
        // All six values go to gameSystemBind in the same order.
        app.sdk.bridge.SdkBridge.getInstance().gameSystemBind(uuid, accountId, bindId, nickName, extra, type);
    }

    public void gameSystemLogin(String accountId, String uuid, String userName, String token, int type, int channel, int level, int state,
                                HashMap<String, String> params, String prjid, String appid, String chanl) {
        // Login with an account id forwards to gameSystemLogin with 1001.
        app.sdk.bridge.SdkBridge.getInstance().gameSystemLogin(1001, accountId, uuid, userName, token, type, channel, level, state, params, prjid, appid, chanl);
    }

    public void gameSystemQuery(String accountId, String uuid, String userName, String token, int type, int channel, int level, int state,
                                HashMap<String, String> params, String prjid, String appid, String chanl) {
        // Query uses the same SdkBridge method with 1002 and the same arguments.
        app.sdk.bridge.SdkBridge.getInstance().gameSystemLogin(1002, accountId, uuid, userName, token, type, channel, level, state, params, prjid, appid, chanl);
    }

    public void gameSystemRegister(String uuid, String userName, String token, int type, int channel, int level, int state,
                                   HashMap<String, String> params, String prjid, String appid, String chanl) {
        // Register calls gameSystemLogin with 1001 and "" as accountId, the same as the login
        // overloads without an account id.
        app.sdk.bridge.SdkBridge.getInstance().gameSystemLogin(1001, "", uuid, userName, token, type, channel, level, state, params, prjid, appid, chanl);
    }

    public void gameSystemReport(String uuid, int type, int level, int value, HashMap<String, String> params, String appid, String chanl) {
        // Report calls gameSystemReport with 2001. The String-params overloads below repeat these
        // mappings with params passed as text.
        app.sdk.bridge.SdkBridge.getInstance().gameSystemReport(2001, uuid, type, level, value, params, appid, chanl);
    }

    public void gameSystemLogin(String uuid, String userName, String token, int type, int channel, int level, int state,
                                HashMap<String, String> params, String prjid, String appid, String chanl) {
        app.sdk.bridge.SdkBridge.getInstance().gameSystemLogin(1001, "", uuid, userName, token, type, channel, level, state, params, prjid, appid, chanl);
    }

    public void gameSystemQuery(String accountId, String uuid, String userName, String token, int type, int channel, int level, int state,
                                String params, String prjid, String appid, String chanl) {
        app.sdk.bridge.SdkBridge.getInstance().gameSystemLogin(1002, accountId, uuid, userName, token, type, channel, level, state, params, prjid, appid, chanl);
    }

    public void gameSystemReport(String uuid, int type, int level, int value, String params, String appid, String chanl) {
        app.sdk.bridge.SdkBridge.getInstance().gameSystemReport(2001, uuid, type, level, value, params, appid, chanl);
    }

    public void gameSystemLogin(String uuid, String userName, String token, int type, int channel, int level, int state,
                                String params, String prjid, String appid, String chanl) {
        app.sdk.bridge.SdkBridge.getInstance().gameSystemLogin(1001, "", uuid, userName, token, type, channel, level, state, params, prjid, appid, chanl);
    }

    public void openAd(String paramName, int adType, int w, int h, int position) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The ad opener with size and position is handed to MainThread.runOnMainThread
                // with all five values captured.
                app.sdk.bridge.SdkBridge.getInstance().openAd(paramName, adType, w, h, position);
            }
        });
    }

    /**
     * Code 26: a fixed prefix, the order id, a text piece and the unshipped flag text are joined
     * for Unity.
     */
    public void unshippedCallUnity(String orderId, String isUnshipped) {
        LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 92) + orderId + Base64DecryptUtils.decrypt(new byte[]{}, 192) + isUnshipped);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                HexDecryptUtils.decrypt(new byte[]{}, 255),
                HexDecryptUtils.decrypt(new byte[]{}, 10) + orderId + Base64DecryptUtils.decrypt(new byte[]{}, 130) + isUnshipped);
    }

    public void openFeedback(String orderId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The order-id overload of openFeedback is handed off like the others.
                app.sdk.bridge.SdkBridge.getInstance().openFeedback(orderId);
            }
        });
    }

    public void orderPay(int PID, String orderId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // PID and orderId are captured for the Runnable.
                app.sdk.bridge.SdkBridge.getInstance().orderPay(PID, orderId);
            }
        });
    }

    public void applicationExit(){
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().applicationExit();
            }
        });
    }

    public void OpenWebGLGame(String url) {
        // Opens the WebGL game URL directly, with no thread handoff.
        app.sdk.bridge.SdkBridge.getInstance().OpenWebGLGame(url);
    }

    /**
     * Event type 0 sends a click. Type 3 sends a result, success meaning resultCode 0, unless
     * adType equals a fixed text. Other types are only logged. equals is called on adType only for
     * type 3, where a null adType would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(PromptConfig adEvent) {
        if (adEvent != null) {
            String title = adEvent.getTitle();
            String adType = adEvent.getAdType();
            int resultCode = adEvent.getResultCode();
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 205) + adEvent.getEventType()
                    + HexDecryptUtils.decrypt(new byte[]{}, 148) + title);
            if (adEvent.getEventType() == 0) {
                AdClickedCall(title);
            } else if (adEvent.getEventType() == 3 && !adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                        HexDecryptUtils.decrypt(new byte[]{}, 203) + resultCode);
                if (resultCode == 0) {
                    AdResultCall(true, adEvent);
                } else {
                    AdResultCall(false, adEvent);
                }
            }
        }
    }

    // Parses the certification result and forwards the state to Unity.
    public void authCertifyCallUnity(String result) {
        LogUtils.debug(TAG, result);
        // An empty or null result is reported at once with the raw text, and nothing is parsed.
        if (TextUtils.isEmpty(result)) {
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 153),
                    HexDecryptUtils.decrypt(new byte[]{}, 165),
                    HexDecryptUtils.decrypt(new byte[]{}, 239) + result
                    + HexDecryptUtils.decrypt(new byte[]{}, 211));
            return;
        }
        // Code 1 and age 0 are sent unless the JSON supplies other values. Age is read only when
        // code is 0 and the encoded field is present, after TextCodec.decode.
        int code = 1;
        int age = 0;
        boolean parsed;
        try {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 202))) {
                    code = jsonObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                    if (code == 0 && jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                        String decoded = TextCodec.decode(jsonObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 40)));
                        JSONObject info = new JSONObject(decoded);
                        if (info.has(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                            age = info.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                        }
                    }
                }
                parsed = true;
            } catch (JSONException e) {
                LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 209));
                parsed = false;
            }
        } catch (Throwable e) {
            // Any other failure, such as from TextCodec.decode, still reports to Unity with age
            // "0" before being rethrown.
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 114),
                    HexDecryptUtils.decrypt(new byte[]{}, 212),
                    code + HexDecryptUtils.decrypt(new byte[]{}, 187) + result
                    + Base64DecryptUtils.decrypt(new byte[]{}, 240) + "0");
            throw e;
        }
        if (!parsed) {
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                    Base64DecryptUtils.decrypt(new byte[]{}, 192),
                    code + HexDecryptUtils.decrypt(new byte[]{}, 246) + result
                    + HexDecryptUtils.decrypt(new byte[]{}, 140) + "0");
            return;
        }
        // On success Unity gets the code, the raw result and the parsed age.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 215),
                Base64DecryptUtils.decrypt(new byte[]{}, 243),
                code + HexDecryptUtils.decrypt(new byte[]{}, 159) + result
                + Base64DecryptUtils.decrypt(new byte[]{}, 235) + age);
    }

    public void getChatList() {
        // Chat and mail requests forward directly.
        app.sdk.bridge.SdkBridge.getInstance().getChatList();
    }

    public void getMailConfig(String uid) {
        app.sdk.bridge.SdkBridge.getInstance().getMailConfig(uid);
    }

    public int getMarketType() {
        // Market type, music volume and update info are synchronous reads from SdkBridge.
        return app.sdk.bridge.SdkBridge.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return app.sdk.bridge.SdkBridge.getInstance().getMusicVolume();
    }

    public String getUpdateInfo() {
        return app.sdk.bridge.SdkBridge.getInstance().getUpdateInfo();
    }

    public void getUserSysInfo(String params) {
        app.sdk.bridge.SdkBridge.getInstance().getUserSysInfo(params);
    }

    public void getWeChatInfo(int type) {
        // type is forwarded as an int.
        app.sdk.bridge.SdkBridge.getInstance().getWeChatInfo(type);
    }

    public void hideUpdateWin() {
        // onCreate also calls this when the splash privacy flag is set.
        app.sdk.bridge.SdkBridge.getInstance().hideUpdateWin();
    }

    public boolean isSupportExit() {
        // Both support checks return SdkBridge's booleans unchanged.
        return app.sdk.bridge.SdkBridge.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return app.sdk.bridge.SdkBridge.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int type, String data) {
        // type and data are forwarded unchanged.
        app.sdk.bridge.SdkBridge.getInstance().kafkaReport(type, data);
    }

    public void notifyNotification(int id, String content, long time, int type, HashMap<String, String> params) {
        // The notification is handed to MainThread.runOnMainThread with all five values captured.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().notifyNotification(id, content, time, type, params);
            }
        });
    }

    public void openDB() {
        app.sdk.bridge.SdkBridge.getInstance().openDB();
    }

    /**
     * Market, mini program and more-games openers are handed off the same way.
     */
    public void openMarket(String packageName) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(String packageName, String marketName) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openMarketPlus(packageName, marketName);
            }
        });
    }

    public void openMiniProgram(String appId, String path) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openMiniProgram(appId, path);
            }
        });
    }

    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.sdk.bridge.SdkBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openQuestionnaire(String cusData) {
        app.sdk.bridge.SdkBridge.getInstance().openQuestionnaire(cusData);
    }

    /**
     * Reads a fixed asset path through getAssetsFileData, passes the whole content to openDeepLink
     * and returns its int result.
     */
    public int openZfbDp() {
        String assetsFileData = getAssetsFileData(HexDecryptUtils.decrypt(new byte[]{}, 15));
        return app.sdk.bridge.SdkBridge.getInstance().openDeepLink(assetsFileData);
    }

    /**
     * Code 27: the boolean is sent as text.
     */
    public void questionnaireUnity(boolean result) {
        LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 103) + result);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 191),
                HexDecryptUtils.decrypt(new byte[]{}, 219), "" + result);
    }

    public void reportUserData(String data) {
        app.sdk.bridge.SdkBridge.getInstance().reportUserData(data);
    }

    /**
     * Code 23: status 0 picks the first state text and any other status the second, giving
     * code#state#data. Example: code "200", status 0, data "ok" gives "200#", then the first text,
     * then "#ok".
     */
    public void reportUserDataCallUnity(String code, int status, String data) {
        LogUtils.debug(TAG, data);
        String state = status == 0 ? Base64DecryptUtils.decrypt(new byte[]{}, 79)
                : Base64DecryptUtils.decrypt(new byte[]{}, 124);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 155),
                HexDecryptUtils.decrypt(new byte[]{}, 133), code + "#" + state + "#" + data);
    }

    /**
     * Code 5: msg comes first, then status and amount, each after its own text piece.
     */
    public void requestCashInfoCallUnity(int status, int amount, String msg) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 230),
                Base64DecryptUtils.decrypt(new byte[]{}, 182),
                msg + HexDecryptUtils.decrypt(new byte[]{}, 150) + status + HexDecryptUtils.decrypt(new byte[]{}, 255)
                + amount);
    }

    /**
     * Code 4: only value is sent, as decimal text.
     */
    public void requestGameParamCallUnity(String key, int value) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 204),
                HexDecryptUtils.decrypt(new byte[]{}, 16), "" + value);
    }

    /**
     * Code 3: one of two fixed texts is sent, chosen by success.
     */
    public void requestPushInfoCallUnity(boolean success) {
        String message = success ? HexDecryptUtils.decrypt(new byte[]{}, 165)
                : Base64DecryptUtils.decrypt(new byte[]{}, 98);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                HexDecryptUtils.decrypt(new byte[]{}, 232), message);
    }

    public void setAuthForceClose(boolean forceClose) {
        // The auth close flag, game system URL and track artifact each forward a single value.
        app.sdk.bridge.SdkBridge.getInstance().setAuthForceClose(forceClose);
    }

    public void setGameSystemUrl(String url) {
        app.sdk.bridge.SdkBridge.getInstance().setGameSystemUrl(url);
    }

    public void setTrackArtifact(String artifact) {
        app.sdk.bridge.SdkBridge.getInstance().setTrackArtifact(artifact);
    }

    public void updateADCfg() {
        app.sdk.bridge.SdkBridge.getInstance().updateADCfg();
    }

    public String wordFilter(String text) {
        // Returns SdkBridge's filtered version of the text.
        return app.sdk.bridge.SdkBridge.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        app.sdk.bridge.SdkBridge.getInstance().wordFilterUpdate();
    }

    // Forwards tagged EventBus text messages to Unity.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String message) {
        // Branches are tried in order, and only the first tag found counts; messages with none are
        // ignored. Each split takes element 1, the part between the first and second separator
        // match. String.split treats the separator as a regular expression, and a message where
        // the separator is missing or comes last has no element 1 and throws
        // ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(message) && message.contains(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
            String value = message.split(Base64DecryptUtils.decrypt(new byte[]{}, 56))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{}, 46),
                    HexDecryptUtils.decrypt(new byte[]{}, 156), value);
        } else if (!TextUtils.isEmpty(message)
                && message.contains(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
            String value = message.split(HexDecryptUtils.decrypt(new byte[]{}, 94))[1];
            // The second and third branches put a fixed text in front of the value before sending
            // it.
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 168),
                    Base64DecryptUtils.decrypt(new byte[]{}, 83),
                    HexDecryptUtils.decrypt(new byte[]{}, 100) + value);
        } else if (!TextUtils.isEmpty(message) && message.contains(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
            String value = message.split(Base64DecryptUtils.decrypt(new byte[]{}, 233))[1];
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 170),
                    Base64DecryptUtils.decrypt(new byte[]{}, 137),
                    HexDecryptUtils.decrypt(new byte[]{}, 18) + value);
        }
    }
}
