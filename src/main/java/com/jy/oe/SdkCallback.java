/*
 * Defines the contract a pluggable SDK adapter fulfils. Abstract methods cover binding an
 * EventSink2, returning two Consent objects, a version number, status checks, permission and
 * activity results, closing, sending data, showing with an int value, and release. Activity
 * lifecycle hooks, event reporting, extras and value recording have empty bodies, so a subclass
 * overrides only the ones it needs. Many calls take an EventSink2 through which the implementation
 * reports back to its caller.
 */
package com.jy.oe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.base.bridge.Consent;
import app.base.bridge.EventSink2;

import java.util.HashMap;

public abstract class SdkCallback {
    /**
     * Empty by default, so an adapter that needs no Activity reference can ignore it.
     */
    public void attachActivity(Activity activity) {
    }

    public abstract void bindSink(EventSink2 eventSink);

    public abstract Consent getConfig();

    public abstract int getVersion();

    /**
     * The caller passes the request code and values of a permission request together with two
     * strings and the sink; each subclass decides how the result is reported.
     */
    public abstract void handlePermissionResult(int requestCode, String[] values, String first, String second, EventSink2 eventSink);

    /**
     * The default body never runs the Runnable, so a caller waiting on it will not be resumed
     * unless a subclass overrides this.
     */
    public void initialize(Context context, Runnable runnable) {
    }

    public abstract boolean isLoaded();

    public abstract boolean isReady();

    public abstract boolean isSupported();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onBackPressed(Activity activity) {
    }

    public abstract void onClose(EventSink2 eventSink);

    public void onCodeResult(int code, EventSink2 eventSink) {
    }

    public void onConfigChanged(Activity activity, Configuration configuration) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onExit() {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onSaveState(Activity activity, Bundle bundle) {
    }

    public void onStop(Activity activity) {
    }

    public abstract void release();

    public void reportEvent(String name, String value, EventSink2 eventSink) {
    }

    public void requestWithParams(HashMap<String, String> params, EventSink2 eventSink) {
    }

    public void recordValue(String key, String value) {
    }

    public abstract void sendData(HashMap<String, String> params, EventSink2 eventSink);

    public void setExtras(HashMap<String, String> params) {
    }

    public abstract void showAd(EventSink2 eventSink, int value);

    public abstract Consent getSettings();

    /**
     * Returns a boxed Boolean, FALSE by default, so a subclass can report enabled by overriding
     * it.
     */
    public Boolean isEnabled() {
        return Boolean.FALSE;
    }
}
