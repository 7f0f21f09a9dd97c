/*
 * Callback contract that delivers either an error result or the loaded list of ad info.
 */
package ad.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.error.AdErrorInfo;

import java.util.List;

public interface AdListener {
    void onResult(AdErrorInfo code);
    void onAdInfoLoaded(List<BaseAdInfo> infoList);
}
