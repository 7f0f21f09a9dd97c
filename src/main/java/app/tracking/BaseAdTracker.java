/*
 * Builds and sends analytics AdActions for ad events through the Analytics tracker named by
 * trackerId. buildAction creates the action under category when that is set. It adds common app
 * and device fields, optional touch data, the event name and a pass-back value, and track2 sends
 * the result.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.deviceids.DeviceInfo;
import app.net.NetworkUtils;

public class BaseAdTracker {

    /**
     * When empty or null, actions are created from the event name alone.
     */
    public String category;

    public Context context;
    public Analytics analytics;
    public String trackerId;

    public BaseAdTracker(Context context, String trackerId) {
        // Keeping the application context means the tracker never holds an Activity.
        this.context = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public void track2(AdAction adAction) {
        this.analytics.getTracker(this.trackerId)
                .track(HexDecryptUtils.decrypt(new byte[]{}, 180), adAction);
    }

    public AdAction buildAction(String createeTime, AdEvent eventName, TrackingParams tracking, String passBack) {
        AdAction adAction = null;
        // Callers pass category here; eventName must be non-null, since name() is called on it.
        if (TextUtils.isEmpty(createeTime)) {
            adAction = Actions.newAdAction(eventName.name());
        } else {
            adAction = Actions.newAdAction(createeTime, eventName.name());
        }
        addCommonParams(adAction);
        // The click position, touch-up position, height and touch-down Y are each sent as a
        // separate param.
        if (tracking != null) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 191), tracking.clickX);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 189), tracking.clickY);
            adAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 116), tracking.height);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 50), tracking.touchDownY);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 151), tracking.touchUpX);
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 227), tracking.touchUpY);
        }

        adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 130), eventName.name());
        // An empty pass-back value is left out rather than sent as an empty param.
        if (!TextUtils.isEmpty(passBack)) {
            adAction.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 70), passBack);
        }
        return adAction;
    }

    /**
     * Adds the network state name, package name, version code and name, and the current time in
     * milliseconds; the chain relies on addParam returning the action.
     */
    public void addCommonParams(Action action) {
        String pkg = context.getPackageName();
        String netstate = NetworkUtils.getNetStateName(context);
        action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 31), netstate)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 43), pkg)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 159), DeviceInfo.getCurrentVersionCode(context))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 180), DeviceInfo.getCurrentVersionName(context))
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 21), System.currentTimeMillis());
    }
}
