// Stand-in for the mimo ad SDK's H5 template ad view (the ad SDK can't be had here): a plain WebView that
// shows the ad's template page, hands the page's close/click/privacy/permission calls (a JavaScript object
// named "templateAd") to its listener, and keeps its size and the last touch points for the click report.
package sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.template.ad.view.TemplateAdController;
import app.tracking.TrackingParams;

public class BannerView2 extends WebView {
    private final TrackingParams eventInfo = new TrackingParams();
    private TemplateAdController.TemplateAdListener listener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BannerView2(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "templateAd");
    }

    public void setTemplateUIControllerAdListener(TemplateAdController.TemplateAdListener listener) {
        this.listener = listener;
    }

    public void loadTemplate(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            eventInfo.touchDownX = x;
            eventInfo.touchDownY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            eventInfo.touchUpX = x;
            eventInfo.touchUpY = y;
            eventInfo.clickX = x;
            eventInfo.clickY = y;
        }
        return super.dispatchTouchEvent(event);
    }

    public TrackingParams getViewEventInfo() {
        eventInfo.width = getWidth();
        eventInfo.height = getHeight();
        return eventInfo;
    }

    /** What the template page calls. */
    public class Bridge {
        @JavascriptInterface
        public void close() {
            if (listener != null) {
                listener.onClose();
            }
        }

        @JavascriptInterface
        public void click(String areaType) {
            if (listener != null) {
                listener.onClick(areaType);
            }
        }

        @JavascriptInterface
        public void privacy() {
            if (listener != null) {
                listener.onPrivacyClick();
            }
        }

        @JavascriptInterface
        public void permission() {
            if (listener != null) {
                listener.onPermissionClick();
            }
        }
    }
}
