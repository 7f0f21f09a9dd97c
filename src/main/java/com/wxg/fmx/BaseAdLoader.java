package com.wxg.fmx;

import android.app.Activity;
import android.content.Context;

import app.dialog.PayResult;
import app.dialog.PaymentFacade;

/**
 * A pay plugin (the game-centre pay, the order-pay popup, ...). A plugin starts once ({@link #canLoad}), is
 * registered with the app's holder under its pay type ({@link #getSdkType}), shows a pay when the facade routes
 * one to it, and hands each result to its listener and to the facade's caller.
 */
public abstract class BaseAdLoader {
    private boolean started;
    private Listener listener;

    public interface Listener {
        void onResult(PayResult result);
    }

    /** Starts the plugin; true when it can take pays. */
    public abstract boolean canLoad(Context context);

    /** Shows (runs) the pay the facade routed to this plugin. */
    public abstract void show(Activity activity, PayResult payResult);

    /** The kind of plugin, kept in a result's offset. */
    public abstract int getAdType();

    /** The pay type the plugin is registered and routed under, kept in a result's mode. */
    public abstract int getSdkType();

    public abstract String getPlacementId();

    public boolean isStarted() {
        return started;
    }

    public void markLoaded() {
        started = true;
    }

    /** The plugin's own start: it needs the app's context and nothing else by default. */
    public boolean loadAdWithDefaults(Context context) {
        return context != null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Answers a pay: the result is marked as this plugin's and goes to the listener, then to the facade. */
    public void dispatchResult(PayResult result) {
        result.copyFrom(this);
        Listener current = listener;
        if (current != null) {
            current.onResult(result);
        }
        PaymentFacade.getInstance().onResult(result);
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }
}
