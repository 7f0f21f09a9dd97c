/*
 * Keeps a process-wide download registry and wires broadcast receivers into it. The first
 * addListener call registers a DownloadReceiver for download status broadcasts, plus a shared
 * package-event receiver that is delivered on a background handler thread; later calls only add
 * listeners. Status updates land in the tasks map keyed by package name. Package events drop that
 * package from both tasks and installingPackages.
 */
package app.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.launcher.AppContext;
import app.launcher.Logger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {

    /**
     * Set once by getInstance under the class lock, and read without the lock on the fast path.
     */
    public static DownloadManager2 instance = null;

    /**
     * Maps package names to strings and is shared across threads; entries are removed when a
     * package event arrives or when an install succeeds.
     */
    public static ConcurrentHashMap<String, String> installingPackages = new ConcurrentHashMap<>();

    /**
     * Download state per package name, written from the executor thread by DownloadReceiver and
     * cleared by the package-event receiver; map calls are synchronized, but a stored
     * DownloadStatus has its fields changed in place.
     */
    public Map<String, DownloadStatus> tasks = Collections.synchronizedMap(new HashMap<String, DownloadStatus>());

    /**
     * Flips to true on the first addListener call, so the receivers are registered only once per
     * instance.
     */
    public boolean registered = false;

    public Context context;

    /**
     * Created on the first addListener call; until then it is null and removeListener does
     * nothing.
     */
    public DownloadReceiver receiver;

    /**
     * Reads the application context once at construction and keeps it for the receiver
     * registration in addListener.
     */
    public DownloadManager2() {
        this.context = AppContext.getAppContext();
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once an instance exists, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static DownloadManager2 getInstance() {
        if(instance == null){
            synchronized (DownloadManager2.class){
                if(instance == null){
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Registers both receivers on the first call, then appends the listener; a null listener is
     * allowed and only triggers registration.
     */
    public void addListener(DownloadListener listener) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 65));
        if(!registered){
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 238));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 137));
            this.receiver = new DownloadReceiver();
            // Registered without a handler, so DownloadReceiver.onReceive runs on the main thread
            // and passes its work to an executor.
            context.registerReceiver(receiver, intentFilter);
            registered = true;

            // second receiver, delivered on a shared background handler
            if (ReceiverHolder.instance == null) {
                // Same double-checked pattern as getInstance; the volatile field makes the new
                // holder visible to other threads.
                synchronized (ReceiverHolder.class) {
                    if (ReceiverHolder.instance == null) {
                        ReceiverHolder.instance = new ReceiverHolder();
                    }
                }
            }
            ReceiverHolder holder = ReceiverHolder.instance;
            IntentFilter schemeFilter = new IntentFilter();
            schemeFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 62));
            schemeFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 82));
            Context appContext = AppContext.getAppContext();
            BroadcastReceiver holderReceiver = holder.receiver;
            // Fails fast before the static context is dereferenced for the thread name below.
            if (AppContext.appContext == null) {
                throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 106));
            }
            // The handler is stored on AppContext and created only once, so any later caller finds
            // and reuses the same background thread.
            if (AppContext.handler == null) {
                synchronized (AppContext.class) {
                    if (AppContext.handler == null) {
                        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 51) + AppContext.appContext.getPackageName());
                        // A newly constructed thread is not alive yet, so this starts it;
                        // getLooper then waits until the thread's looper exists.
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppContext.handler = new Handler(thread.getLooper());
                    }
                }
            }
            // Passing the handler makes package events arrive on that background thread instead of
            // the main thread; the null permission requires no permission from senders.
            appContext.registerReceiver(holderReceiver, schemeFilter, null, AppContext.handler);
        }
        // Runs on every call, including after registration, so a listener added twice is notified
        // twice.
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence of the listener; failures are logged and swallowed, so callers get no
     * exception.
     */
    public void removeListener(DownloadListener listener) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 95));
        try{
            if(receiver != null){
                receiver.listeners.remove(listener);
            }
        }catch (Exception e){
            Logger.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 243), e);
        }

    }

    // Holds the package-event receiver: an installed or removed package leaves the download registry.
    public static class ReceiverHolder {
        public static volatile ReceiverHolder instance;

        /**
         * Created together with the holder, so the single instance is the one registered in
         * addListener.
         */
        public BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without a data URI carry no package and are ignored.
                if (intent == null || intent.getData() == null) {
                    return;
                }
                // The part after the scheme and colon, for example com.example.app, is used as the
                // key in both maps.
                String packageName = intent.getData().getSchemeSpecificPart();
                installingPackages.remove(packageName);
                // Dropping the task entry as well means a removed or reinstalled package starts
                // with no stale download state.
                DownloadManager2.getInstance().tasks.remove(packageName);
            }
        };
    }
}
