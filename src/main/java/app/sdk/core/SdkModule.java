/*
 * Defines the callbacks a module receives. isEnabled decides, during SdkManager's instantiation,
 * whether the module is kept. The lifecycle, event and payment methods are then called in the
 * order the modules were added. onEventMap is the only method with a body, and that body does
 * nothing.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class SdkModule {
    public abstract void onActivityPause(Activity activity);
    public abstract void onActivityResume(Activity activity);
    public abstract boolean isEnabled(Context context);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onPay(double v1, String v2, int v3, double v4, int v5);
    public abstract void onActivityCreate(Activity activity);
    public abstract void onActivityDestroy(Activity activity);
    public abstract void onEventWithParams(Context context, String event, HashMap<String, String> paramsMap);

    public void onEventMap(Context context, String event, HashMap<String, String> paramsMap) {
    }

    public abstract void onConfigure(Context context, String key);
    public abstract void onPayAmount(double v1, double v2, int v3);
    public abstract void onEventWithValue(Context context, String event, String value);
}
