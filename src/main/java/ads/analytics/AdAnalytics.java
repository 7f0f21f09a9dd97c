/*
 * Builds custom analytics actions for ad events and hands them to one shared Analytics instance
 * for tracking. trackAdEvent and trackEvent both call buildAction, which records the event fields
 * and the time elapsed since a start timestamp. addCommonParams then appends the package, network
 * type and session values, and sendAction schedules the tracking on a cached thread pool. The
 * static enabled flag gates every send, and the id type passed to the tracker depends on a ROM
 * feature check.
 */
package ads.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.util.Logger2;
import app.util.RomFeatures;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import app.net.NetworkUtils;
import app.task.AbstractTask;

public final class AdAnalytics {
    /**
     * When false, sendAction drops each action without logging; it starts true and setEnabled
     * changes it.
     */
    public static boolean enabled = true;
    /**
     * Created when the class is first loaded, using whatever app context SdkGlobals holds at that
     * moment.
     */
    public static Analytics analytics = Analytics.getInstance(SdkGlobals.getAppContext());

    static {
        // The debug setting is copied from SdkGlobals here, during class loading.
        analytics.setDebugOn(SdkGlobals.isDebugOn());
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static LogEvent.IdType resolveIdType() {
        // GUID ids are used only when the ROM flag check holds; otherwise the default id type is
        // used.
        return !RomFeatures.isFlagContains()
                ? LogEvent.IdType.TYPE_DEFAULT
                : LogEvent.IdType.TYPE_GUID;
    }

    public static void trackAdEvent(String eventName, BaseAdInfo adInfo, String str1, String str2,
            long startTime, String str) {
        Context context = SdkGlobals.getAppContext();
        // adInfo must be non-null; its first asset URL fills the url param and its id, as a
        // string, fills the value param, while str1 becomes the category, str2 the label and str
        // the extra.
        Action action = buildAction(eventName, adInfo.getFirstAssetUrl(), startTime, context, str1,
                str2, String.valueOf(adInfo.getId()), str);
        sendAction(HexDecryptUtils.decrypt(new byte[]{}, 81), action);
    }

    public static void sendAction(final String trackerName, final Action action) {
        if (!enabled) {
            return;
        }
        // A null action or an empty tracker name is logged as an error and dropped rather than
        // queued.
        if (action == null || TextUtils.isEmpty(trackerName)) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                    Base64DecryptUtils.decrypt(new byte[]{}, 136));
            return;
        }
        // Tracking runs off the calling thread
        TaskRunner.cachedThreadPool.execute(new AbstractTask(
                HexDecryptUtils.decrypt(new byte[]{}, 232),
                HexDecryptUtils.decrypt(new byte[]{}, 163)) {
            @Override
            public void execute() throws Exception {
                // The tracker is looked up by name when the task runs, and getIdType is evaluated
                // then too, not when the action was queued.
                getAnalytics().getTracker(trackerName).track(
                        Base64DecryptUtils.decrypt(new byte[]{}, 43), action, getIdType());
            }
        });
    }

    public static void trackEvent(String eventName, String str1, String str2, long startTime,
                                  String str) {
        // Same flow as trackAdEvent but with no ad, so the url and value params are empty strings.
        Action action = buildAction(eventName, "", startTime, SdkGlobals.getAppContext(), str1,
                str2, "", str);
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 85), action);
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * Adds the package name, network type from NetworkUtils, current session id and two fixed
     * values to the given action.
     */
    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        Action commonAction = action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 31), packageName).addParam(
                Base64DecryptUtils.decrypt(new byte[]{}, 45),
                HexDecryptUtils.decrypt(new byte[]{}, 74));
        int networkType = NetworkUtils.getNetworkType2(context);
        commonAction.addParam(HexDecryptUtils.decrypt(new byte[]{}, 64),
                networkType).addParam(HexDecryptUtils.decrypt(new byte[]{}, 78),
                SdkGlobals.getSessionId()).addParam(HexDecryptUtils.decrypt(new byte[]{}, 111),
                HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    public static Action buildAction(String eventName, String url, long startTime, Context context,
                                       String category, String label, String value, String extra) {
        // Measured in milliseconds from startTime to now; for example, a startTime 1500 ms in the
        // past gives 1500, and a startTime of 0 gives the whole current epoch time.
        long elapsedTime = System.currentTimeMillis() - startTime;
        Action action = Actions.newCustomAction().addParam(
                Base64DecryptUtils.decrypt(new byte[]{}, 21), category).addParam(
                HexDecryptUtils.decrypt(new byte[]{}, 238), eventName).addParam(
                HexDecryptUtils.decrypt(new byte[]{}, 85), url).addParam(
                Base64DecryptUtils.decrypt(new byte[]{}, 45), elapsedTime).addParam(
                HexDecryptUtils.decrypt(new byte[]{}, 142), label).addParam(
                Base64DecryptUtils.decrypt(new byte[]{}, 94), value).addParam(
                HexDecryptUtils.decrypt(new byte[]{}, 168), extra);
        // Common params are added after the event-specific ones, so both sets travel in the same
        // action.
        addCommonParams(context, action);
        return action;
    }

    /**
     * Delegates to resolveIdType; sendAction's background task calls it at track time.
     */
    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }
}
