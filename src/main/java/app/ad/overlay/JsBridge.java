/*
 * Exposes four methods to page JavaScript through a WebView @JavascriptInterface. Each one only
 * writes a debug log with a fixed tag and message and returns nothing, so calls from the page have
 * no other effect in this class.
 */
package app.ad.overlay;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;

public class JsBridge {
    @JavascriptInterface
    public void onClose(){
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[0],48),HexDecryptUtils.decrypt(new byte[0],229));
    }

    @JavascriptInterface
    public void clickAppPermission(){
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[0],168),HexDecryptUtils.decrypt(new byte[0],177));
    }
    @JavascriptInterface
    public void clickAppPrivacy(){
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[0],241),HexDecryptUtils.decrypt(new byte[0],185));
    }

    @JavascriptInterface
    public void onClick(String data){
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[0],60),Base64DecryptUtils.decrypt(new byte[0],29));
    }

}
