package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.plugin.model.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The parameter names are hidden strings (""), so the parameters show as "=value".
@RunWith(RobolectricTestRunner.class)
public class UrlParamUtilsTest {
    @Test
    public void appendParamAddsAParameterAndKeepsTheOthers() {
        String url = UrlParamUtils.appendParam("http://127.0.0.1/ad?a=1", "x y");
        assertEquals("http://127.0.0.1/ad?a=1&=x%20y", url);
        assertEquals("http://127.0.0.1/ad?a=1&=x%20y&=z", UrlParamUtils.appendParam(url, "z"));
    }

    @Test
    public void commonParamsReplaceTheirValueForBannerAndNativeAdsOnly() {
        AdItem item = new AdItem();
        item.adType = 1;
        item.adSlot.id = "42";
        // the shape value is set first, then replaced by the slot id under the same (hidden) name
        assertEquals("http://127.0.0.1/ad?a=1&=42", UrlParamUtils.appendCommonParams("http://127.0.0.1/ad?a=1", item));

        item.adType = 2;
        assertEquals("http://127.0.0.1/ad?a=1", UrlParamUtils.appendCommonParams("http://127.0.0.1/ad?a=1", item));
    }
}
