// Stand-in for the game-centre app's service, living in the game's own process. Connecting always succeeds;
// sign-in gives a plain local account for the connected game (no password, no server); pay never succeeds
// (the purchase stays unpaid, -18003); the anti-addiction switches are only recorded.
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameCenterServiceStandIn extends IGameCenterSDK.Stub {
    public static final int PAY_FAILED = -18003;

    private String appId;
    private int lastConnectResult = -1;
    private final Map<String, Boolean> antiDisabled = new HashMap<String, Boolean>();
    private final Map<String, Boolean> heartBeatReportDisabled = new HashMap<String, Boolean>();

    @Override
    public synchronized int ConnServiceNew(MiAppInfo appInfo, String token) {
        appId = appInfo == null ? null : appInfo.getAppId();
        lastConnectResult = 0;
        return lastConnectResult;
    }

    @Override
    public void registCallback(IServiceCallback callback, String token) {
    }

    @Override
    public synchronized ErrorInfo getLastConnectError(String appId) {
        return new ErrorInfo(lastConnectResult, lastConnectResult == 0 ? "connected" : "not connected");
    }

    @Override
    public synchronized LoginResult miLogin(String sdkVersion, String extra, Bundle options) {
        if (lastConnectResult != 0) {
            return new LoginResult(-102, null);
        }
        String uid = "local-" + appId;
        return new LoginResult(0, new MiAccountInfo(uid, "Player", UUID.randomUUID().toString()));
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Bundle extras) {
        return PAY_FAILED;
    }

    @Override
    public synchronized void disableAnti(String packageName, boolean disabled) {
        antiDisabled.put(packageName, disabled);
    }

    @Override
    public synchronized void disableHeartBeatReport(String packageName, boolean disabled) {
        heartBeatReportDisabled.put(packageName, disabled);
    }

    public synchronized Boolean isAntiDisabled(String packageName) {
        return antiDisabled.get(packageName);
    }

    public synchronized Boolean isHeartBeatReportDisabled(String packageName) {
        return heartBeatReportDisabled.get(packageName);
    }
}
