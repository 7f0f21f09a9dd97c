/*
 * Sends the identity details held by a verify activity in a request, parses the reply into a
 * MessageVerifyId and hands the outcome to MiAntiSDK. A successful reply marks the user verified
 * and result code 407 marks them unverified; either way the user info with any returned token is
 * set and MiAntiSDK is started for the activity's package. Every other outcome returns without
 * touching MiAntiSDK.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity verifyActivity;

    public VerifyIdTask(MiVerifyActivity activity) {
        verifyActivity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String verifyIdResponseStr = new MessageRequestNewVerifyId(verifyActivity, MiVerifyActivity.getServiceToken(verifyActivity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUserId(verifyActivity), MiVerifyActivity.getRealName(verifyActivity), MiVerifyActivity.getIdCardNumber(verifyActivity)).execute();
        // The -1 and -2 set below for an empty or unparseable reply both leave mMessageverifyId
        // null, so the check after the parse replaces them with -3.
        int id_result = -1;
        String ygToken = "";
        boolean isSuccessVerifyId = false;
        MessageVerifyId mMessageverifyId = null;
        if (TextUtils.isEmpty(verifyIdResponseStr)) {
            id_result = -1;
        } else {
            try {
                mMessageverifyId = new MessageVerifyId(new JSONObject(verifyIdResponseStr));
                id_result = mMessageverifyId.getResultCode();
                isSuccessVerifyId = mMessageverifyId.isSuccess();
                ygToken = mMessageverifyId.getToken();
                Logger.e(HexDecryptUtils.decrypt(new byte[0], 201), String.valueOf(id_result));
            } catch (JSONException e) {
                e.printStackTrace();
                id_result = -2;
            }
        }
        // Covers both failed paths; for example a reply of "abc" makes the JSONObject constructor
        // throw, sets -2 in the catch, and then becomes -3 here.
        if (mMessageverifyId == null) {
            id_result = -3;
        }
        UserInfo user = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(verifyActivity)), String.valueOf(MiVerifyActivity.getIdCardNumber(verifyActivity)), MiVerifyActivity.getRealName(verifyActivity));
        user.setToken(ygToken);
        // isSuccess wins over the code; for a failed reply only 407 reaches MiAntiSDK, and any
        // other code, including -3, returns early.
        if (isSuccessVerifyId) {
            ReporterUtils.getInstance().report(2027);
            user.setVerified(true);
        } else if (id_result == 407) {
            user.setVerified(false);
        } else {
            return;
        }
        MiAntiSDK.setUserInfo(user);
        MiAntiSDK.start(verifyActivity.getPackageName());
    }
}
