/*
 * Checks that the back key walks the wrapped WebView's history backwards and reports the key as
 * unhandled once nothing is left. Three URLs are loaded. The key listener that SdkWebView installs
 * on its inner WebView is then taken out by reflection and called directly, and the Robolectric
 * shadow's last loaded URL shows where each press landed.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SdkWebViewTest {

    /** The back key as the web view hands it to its key listener (the host's WebView has no engine to do it). */
    private static boolean pressBack(SdkWebView view) throws Exception {
        // getListenerInfo is not public on View; the ListenerInfo it returns holds the registered
        // OnKeyListener in mOnKeyListener, which is read the same way.
        Method info = View.class.getDeclaredMethod("getListenerInfo");
        info.setAccessible(true);
        Object listeners = info.invoke(view.getWebView());
        Field field = listeners.getClass().getDeclaredField("mOnKeyListener");
        field.setAccessible(true);
        View.OnKeyListener listener = (View.OnKeyListener) field.get(listeners);
        return listener.onKey(view.getWebView(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyGoesBackInTheHistoryUntilItIsEmpty() throws Exception {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        view.loadUrl("http://127.0.0.1/a");
        view.loadUrl("http://127.0.0.1/b");
        view.loadUrl("http://127.0.0.1/c");

        // After loading a, b and c, the first press lands on b and the second on a. A third press
        // returns false because a is the first entry.
        assertTrue(pressBack(view));
        assertEquals("http://127.0.0.1/b", shadowOf(view.getWebView()).getLastLoadedUrl());
        assertTrue(pressBack(view));
        assertEquals("http://127.0.0.1/a", shadowOf(view.getWebView()).getLastLoadedUrl());
        assertFalse("nothing left to go back to", pressBack(view));
    }
}
