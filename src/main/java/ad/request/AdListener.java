package ad.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.internal.core.runtime.ads.util.error.ResultCode;

import java.util.List;

public interface AdListener {
    void onResult(ResultCode code);
    void onAdInfoLoaded(List<BaseAdInfo> infoList);
}
