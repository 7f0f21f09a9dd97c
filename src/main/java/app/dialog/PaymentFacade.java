package app.dialog;

import android.app.Activity;

import com.wxg.fmx.BaseAdLoader;

import java.util.HashMap;
import java.util.Map;

import ad.bridge.core.AdBridge;
import app.asset.cache.MainThread;
import app.core.sdk.dialog.AppContextHolder;

/**
 * The app's one way to pay: a pay's parameters go to the plugin registered under the pay's type (its mode), on the
 * main thread, over the current activity. Every plugin's result comes back here and goes to the listener the
 * caller set. The parameters of the last pay are kept for the plugins' reports.
 */
public class PaymentFacade implements BaseAdLoader.Listener {
    private static final PaymentFacade INSTANCE = new PaymentFacade();

    private HashMap<String, String> orderTempInfo = new HashMap<>();
    private BaseAdLoader.Listener listener;
    private Runnable openExitGameCallback;

    public static PaymentFacade getInstance() {
        return INSTANCE;
    }

    /** The caller's listener for every pay's result. */
    public void setListener(BaseAdLoader.Listener listener) {
        this.listener = listener;
    }

    public void orderPay(HashMap params) {
        HashMap<String, String> info = new HashMap<>();
        for (Object entry : params.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            if (e.getKey() != null && e.getValue() != null) {
                info.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        synchronized (this) {
            orderTempInfo = new HashMap<>(info);
        }
        pay(new PayResult(info));
    }

    /** Routes a pay to the plugin of its type; with no plugin of that type the pay fails (-1). */
    public void pay(final PayResult payResult) {
        final BaseAdLoader loader = AppContextHolder.getInstance().getLoader(payResult.getMode());
        if (loader == null) {
            payResult.setStatus(-1);
            onResult(payResult);
            return;
        }
        final Activity activity = AdBridge.shared().getActivity();
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loader.show(activity, payResult);
            }
        });
    }

    @Override
    public void onResult(PayResult result) {
        BaseAdLoader.Listener current = listener;
        if (current != null) {
            current.onResult(result);
        }
    }

    public synchronized HashMap<String, String> getOrderTempInfo() {
        return new HashMap<>(orderTempInfo);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    /** Runs the exit a plugin set (the game-centre exit dialog); false when none is set. */
    public boolean openExitGame() {
        Runnable callback = openExitGameCallback;
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }
}
