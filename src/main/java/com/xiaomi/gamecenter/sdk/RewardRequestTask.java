/*
 * Requests a reward for this app and hands the outcome to a RewardListener. run sends the app id,
 * app key and package version through MessageFactory.requestReward and parses the reply as JSON.
 * On code 200 it passes a nonce string, a scheme and an app-reward flag to onSuccess; other codes
 * go to onError. Each outcome is also tracked as a statistics event: 2051 for success, 2052 for an
 * error code, and 2053 when an exception is thrown.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

import org.json.JSONObject;

public class RewardRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String appKey;
    public final MiCommplatform commplatform;
    public final PackageInfo packageInfo;
    public final RewardListener rewardListener;

    public RewardRequestTask(MiCommplatform commplatform, String appKey, PackageInfo packageInfo, RewardListener rewardListener) {
        this.commplatform = commplatform;
        this.appKey = appKey;
        this.packageInfo = packageInfo;
        this.rewardListener = rewardListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        // The request runs before the try, so an exception from requestReward itself is not caught
        // here, and neither callback is called.
        String message = MessageFactory.requestReward(MiCommplatform.sApplication, MiCommplatform.appInfo.getAppId(), this.appKey, this.packageInfo.versionCode, this.packageInfo.versionName);
        try {
            JSONObject jsonMeta = new JSONObject(message);
            // optInt returns 0 when the field is missing or not a number, so such a reply takes
            // the error branch and calls onError with 0.
            int resCode = jsonMeta.optInt(HexDecryptUtils.decrypt(new byte[0], 4));
            String nonceStr = jsonMeta.optString(HexDecryptUtils.decrypt(new byte[0], 87));
            String scheme = jsonMeta.optString(Base64DecryptUtils.decrypt(new byte[0], 164));
            // The flag defaults to false when absent; its text, such as "true", becomes the step
            // of event 2051.
            boolean isAppReward = jsonMeta.optBoolean(HexDecryptUtils.decrypt(new byte[0], 2), false);
            if (200 == resCode) {
                OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(isAppReward)).build();
                DataCollectFactory.getInstance().trackNum(bean);
                this.rewardListener.onSuccess(nonceStr, scheme, isAppReward);
            } else {
                // The step carries the code as text, so a code of 500 is recorded as "500".
                OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(resCode)).build();
                DataCollectFactory.getInstance().trackNum(bean);
                this.rewardListener.onError(resCode);
            }
        } catch (Exception e) {
            // A null or non-JSON reply makes the JSONObject constructor throw and lands here. An
            // exception thrown by onSuccess or onError also lands here, so onError can follow a
            // call to onSuccess.
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
            DataCollectFactory.getInstance().trackNum(bean);
            e.printStackTrace();
            // ActionTransfor.RESULT_NO_ANSWER stands in place of a server code for every failure
            // that reaches this block.
            this.rewardListener.onError(ActionTransfor.RESULT_NO_ANSWER);
        }
    }
}
