package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The client side of the game-centre service: binds it through {@link SdkServiceConnection}, lets callers wait for the
 * connect (with a time-out the {@link Callback} shows), and holds the connected {@link IGameCenterSDK}.
 */
public class SDKConnection {
    /** Told what becomes of a connect: connected, late (time-out and its end) or failed. */
    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    private static final String TAG = "SDKConnection";
    private static final SDKConnection sInstance = new SDKConnection();

    /** How long a caller waits for the connect before the time-out shows, and how long it waits in all. */
    static long timeoutMs = 5000L;
    static long maxWaitMs = 30000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The SDK's side of the service's callbacks (the service stand-in makes none). */
    private final IServiceCallback serviceCallback = new IServiceCallback() {
    };
    private Context context;
    private MiAppInfo appInfo;
    private Callback callback;
    private String connectToken;
    private SdkServiceConnection serviceConnection;
    private CountDownLatch latch;
    private volatile IGameCenterSDK service;
    private volatile int connectState = -1;
    private volatile ErrorInfo lastError;
    private boolean timedOut;
    private boolean loggedIn;

    public static SDKConnection getInstance() {
        return sInstance;
    }

    /** What the connection binds with: the app's context, the game it connects and who shows its outcome. */
    public synchronized void init(Context context, MiAppInfo appInfo, Callback callback) {
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    /** The service's intent: the game-centre app's package (a hidden string, "" here, so no service is found). */
    static Intent serviceIntent() {
        return new Intent().setPackage(DeviceInfo.targetPackageName);
    }

    /**
     * Starts binding the service unless it is connected or bound already; the latch that the connect ends. A retry
     * after {@link #disconnect} binds again and ends the latch the callers are still waiting on.
     */
    public synchronized CountDownLatch connect() {
        if (service != null || (serviceConnection != null && latch != null && latch.getCount() > 0)) {
            return latch;
        }
        if (latch == null || latch.getCount() == 0) {
            latch = new CountDownLatch(1);
        }
        if (context == null) {
            Logger.e(TAG, "connect before init");
            connectState = -1;
            latch.countDown();
            return latch;
        }
        connectToken = UUID.randomUUID().toString();
        serviceConnection = new SdkServiceConnection(this);
        boolean bound;
        try {
            bound = context.bindService(serviceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            Logger.e(TAG, Logger.getStackTraceString(e));
            bound = false;
        }
        if (!bound) {
            serviceConnection = null;
            connectState = -1;
            latch.countDown();
            handleConnectFailure(this);
        }
        return latch;
    }

    /** 0 when the service is connected; else connects and waits for it, showing the time-out when it is late. */
    public static int checkServiceConnection() {
        return sInstance.awaitConnection();
    }

    private int awaitConnection() {
        if (service != null) {
            return 0;
        }
        CountDownLatch waitFor = connect();
        if (!await(waitFor, timeoutMs)) {
            synchronized (this) {
                timedOut = true;
            }
            post(UiCall.TIMEOUT);
            await(waitFor, maxWaitMs - timeoutMs);
        }
        return getConnectState();
    }

    private static boolean await(CountDownLatch waitFor, long ms) {
        try {
            return waitFor.await(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** 0 when connected, else the code of the last connect (-1 when none succeeded, 2 when refused). */
    public static int getConnectState() {
        return sInstance.service != null ? 0 : (sInstance.connectState == 0 ? -1 : sInstance.connectState);
    }

    public static IGameCenterSDK getService() {
        return sInstance.service;
    }

    /** Why the last connect was refused or failed, as the service told; null when it did not. */
    public ErrorInfo getLastError() {
        return lastError;
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static String getConnectToken(SDKConnection connection) {
        return connection.connectToken;
    }

    public static IServiceCallback getCallback(SDKConnection connection) {
        return connection.serviceCallback;
    }

    public static CountDownLatch getLatch(SDKConnection connection) {
        return connection.latch;
    }

    /** The connected service (null: the service went away). */
    public static void setService(SDKConnection connection, IGameCenterSDK sdk) {
        boolean wasLate;
        synchronized (connection) {
            connection.service = sdk;
            connection.connectState = sdk != null ? 0 : -1;
            wasLate = sdk != null && connection.timedOut;
            if (wasLate) {
                connection.timedOut = false;
            }
        }
        if (sdk != null) {
            if (wasLate) {
                connection.post(UiCall.TIMEOUT_CANCELED);
            }
            Callback cb = connection.callback;
            if (cb != null) {
                cb.connected(sdk);
            }
        }
    }

    /** A connect failed: lets the binding go and shows the failure. */
    public static void handleConnectFailure(SDKConnection connection) {
        boolean wasLate;
        synchronized (connection) {
            connection.service = null;
            connection.unbind();
            wasLate = connection.timedOut;
            connection.timedOut = false;
        }
        if (wasLate) {
            connection.post(UiCall.TIMEOUT_CANCELED);
        }
        connection.post(UiCall.CONNECT_FAILED);
    }

    public void onConnectDenied() {
        Logger.e(TAG, "connect refused");
        connectState = 2;
    }

    public void onConnectError(ErrorInfo errorInfo) {
        Logger.e(TAG, "connect error " + errorInfo.getErrorCode() + " " + errorInfo.getErrorMsg());
        lastError = errorInfo;
        if (connectState == 0) {
            connectState = -1;
        }
    }

    public void onConnectFailed() {
        Logger.e(TAG, "connect failed");
        connectState = -1;
    }

    /** The service came or went: what it said of an earlier connect no longer holds. */
    public void onServiceStateChanged() {
        lastError = null;
    }

    /** Someone signed in: the binding is kept while the game is in the background. */
    public synchronized void onLoggedIn() {
        loggedIn = true;
    }

    /** The game went out of sight: with no one signed in and no connect under way, the binding is let go. */
    public synchronized void onPause() {
        if (!loggedIn && (latch == null || latch.getCount() == 0)) {
            disconnect();
        }
    }

    public synchronized void disconnect() {
        unbind();
        service = null;
        connectState = -1;
        loggedIn = false;
    }

    private void unbind() {
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (RuntimeException e) {
                Logger.e(TAG, Logger.getStackTraceString(e));
            }
            serviceConnection = null;
        }
    }

    private enum UiCall { TIMEOUT, TIMEOUT_CANCELED, CONNECT_FAILED }

    /** Tells the callback on the main thread; a dialog that can't be built (its layout name is hidden) is logged. */
    private void post(final UiCall call) {
        final Callback cb = callback;
        if (cb == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (call == UiCall.TIMEOUT) {
                        cb.onTimeout();
                    } else if (call == UiCall.TIMEOUT_CANCELED) {
                        cb.onTimeoutCanceled();
                    } else {
                        cb.onConnectFailed();
                    }
                } catch (RuntimeException e) {
                    Logger.e(TAG, Logger.getStackTraceString(e));
                }
            }
        });
    }
}
