/*
 * Routes ad lifecycle calls for an AdInfo to objects in three public maps. Handlers are found
 * first by handler id and then by ad key, while listeners are found by ad key only. Each dispatch
 * method looks up its target and does nothing when the lookup yields null. No method here adds
 * entries, so callers fill the maps directly. Only removeHandlerById shrinks a map, after
 * dispatchLoad has destroyed the handler.
 */
package ad.banner.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import registry.SingletonRegistry;
import app.asset.cache.LogUtils;
import app.ad.view.BaseAdView;

import java.util.HashMap;

public class AdDispatcher extends SingletonRegistry {

    /**
     * Listeners keyed by ad key, used by the click, listener-event and release calls.
     */
    public final HashMap<String, AdListener> listeners = new HashMap<>();

    public final HashMap<String, AdHandler> handlers = new HashMap<>();

    /**
     * Handlers keyed by handler id; a hit here wins over the key map in findHandler.
     */
    public final HashMap<Integer, AdHandler> handlersById = new HashMap<>();

    public static AdDispatcher getInstance() {
        // Fetches the shared instance the registry holds for this class and casts it.
        return (AdDispatcher) SingletonRegistry.getInstance(AdDispatcher.class);
    }

    public void releaseListener(String key) {
        AdListener listener = listeners.get(key);
        if (listener != null) {
            // The listener is released but its map entry stays, so later clicks and events still
            // reach it.
            listener.release();
        }
    }

    public void dispatchShow(AdInfo info) {
        AdHandler target = findHandler(info);
        if (target != null) {
            target.onShow(info);
        }
    }

    public void dispatchListenerEvent(AdInfo info, EventPayload payload) {
        AdListener target = findListener(info);
        if (target != null) {
            target.onEvent(info, payload);
        }
    }

    public void dispatchClose(AdInfo info) {
        AdHandler target = findHandler(info);
        if (target != null) {
            target.onClose(info);
        }
    }

    public void dispatchReady(AdInfo info) {
        AdHandler target = findHandler(info);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 33));
        if (target != null) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 172));
            target.onReady(info);
        }
    }

    public void dispatchLoad(AdInfo info) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 123) + this.handlers.size());

        AdHandler target = findHandler(info);
        if (target != null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 104));
            // The found handler is destroyed and then its id entry is dropped, so a later lookup
            // with the same id falls back to the key map.
            target.onDestroy(info);
            removeHandlerById(info);
        }
    }

    public void dispatchHandlerEvent(AdInfo info, EventPayload payload) {
        AdHandler target = findHandler(info);
        if (target != null) {
            target.onEvent(info, payload);
        }
    }

    public BaseAdView findAdByKey(String key) {
        return AdManager.getInstance().fetchAd(key);
    }

    public final void removeHandlerById(AdInfo info) {
        // Null info is ignored, and an empty map skips the call to getHandlerId.
        if (info != null && this.handlersById.size() > 0) {
            this.handlersById.remove(info.getHandlerId());
        }
    }

    public final AdListener findListener(AdInfo info) {
        // A null or empty ad key returns null without touching the map.
        if (info != null && !TextUtils.isEmpty(info.getAdKey())) {
            return listeners.get(info.getAdKey());
        }
        return null;
    }

    public void dispatchClick(AdInfo info) {
        AdListener target = findListener(info);
        if (target != null) {
            target.onClick(info);
        }
    }

    /**
     * Handlers registered by id take precedence over those registered by ad key.
     */
    public final AdHandler findHandler(AdInfo info) {
        if (info != null) {
            // Because this tests containsKey rather than the result of get, an id mapped to null
            // returns null here instead of falling through to the key map.
            if (this.handlersById.size() > 0 && this.handlersById.containsKey(info.getHandlerId())) {
                return this.handlersById.get(info.getHandlerId());
            }
            // Example: an info with id 7 and key "top" reaches the key map only when id 7 is
            // absent, and gets null if "top" is not registered either.
            if (this.handlers.size() > 0 && !TextUtils.isEmpty(info.getAdKey())) {
                return this.handlers.get(info.getAdKey());
            }
        }
        return null;
    }

    public interface AdListener {

        void onClick(AdInfo info);

        void onEvent(AdInfo info, EventPayload payload);

        void release();
    }

    public interface AdHandler {

        void onShow(AdInfo info);

        void onReady(AdInfo info);

        void onEvent(AdInfo info, EventPayload payload);

        void onClose(AdInfo info);

        void onDestroy(AdInfo info);
    }
}
