package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestPayLimit;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.PayChannel;
import com.xiaomi.hy.dj.PayResultCallback;
import com.zf.myds.mi.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The SDK's pay page: the order and the pay methods. Choosing a method runs the checks first: the player's real
 * name must be verified, then the server's pay limit for the order (a notice the player must confirm; no answer
 * stops the pay). Then the pay channel takes the order. The page answers its {@link PayCallback} once: paid, or
 * the error; leaving it answers an error.
 */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_ID = "callId";
    public static final String EXTRA_ORDER_ID = "cpOrderId";
    public static final String EXTRA_PRODUCT_CODE = "productCode";
    public static final String EXTRA_COUNT = "count";
    /** The pay was stopped by the pay limit (no answer to the limit query, or the player canceled its notice). */
    public static final int PAY_LIMIT_STOPPED = 3106;
    /** The player left the page without paying. */
    public static final int PAY_CLOSED = -1;
    private static final int REQUEST_REAL_NAME = 1;

    private String callId;
    private String orderId;
    private String productCode;
    private int count;
    private PayCallback payCallback;
    /** The pay method chosen: the result callback its channel answers. */
    private PayResultCallback methodCallback;
    private boolean answered;

    /** Opens the pay page for the purchase; the callback gets its result. */
    public static void start(Activity activity, MiBuyInfo buyInfo, PayCallback callback) {
        String callId = UUID.randomUUID().toString();
        CallModel.put(callId, callback);
        Intent intent = new Intent(activity, PayListActivity.class);
        intent.putExtra(EXTRA_CALL_ID, callId);
        intent.putExtra(EXTRA_ORDER_ID, buyInfo.getCpOrderId());
        intent.putExtra(EXTRA_PRODUCT_CODE, buyInfo.getProductCode());
        intent.putExtra(EXTRA_COUNT, buyInfo.getCount());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_pay_list);
        Intent intent = getIntent();
        callId = intent.getStringExtra(EXTRA_CALL_ID);
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        productCode = intent.getStringExtra(EXTRA_PRODUCT_CODE);
        count = intent.getIntExtra(EXTRA_COUNT, 0);
        payCallback = (PayCallback) CallModel.get(callId);
        ((TextView) findViewById(R.id.gc_pay_product)).setText(getString(R.string.gc_pay_product, productCode, count));
        findViewById(R.id.gc_pay_method_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(new PayResultNumTracker(PayListActivity.this));
            }
        });
        findViewById(R.id.gc_pay_method_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(new PayResultTrackingCallback(PayListActivity.this));
            }
        });
    }

    private void choose(PayResultCallback callback) {
        if (methodCallback != null) {
            return;
        }
        methodCallback = callback;
        findViewById(R.id.gc_pay_method_1).setEnabled(false);
        findViewById(R.id.gc_pay_method_2).setEnabled(false);
        UserInfo player = MiAntiSDK.getUserInfo();
        if (player == null || !player.isVerified()) {
            VerifyID.verify(this, EXTRA_CALL_ID, REQUEST_REAL_NAME, new PayRealNameCallback(this));
            return;
        }
        new PayLimitHost(this).request();
    }

    private void pay() {
        PayChannel.pay(this, orderId, productCode, count, methodCallback);
    }

    /** Gives the page's one answer and closes it. */
    private void answer(boolean paid, int code, String message) {
        synchronized (this) {
            if (answered) {
                return;
            }
            answered = true;
        }
        CallModel.remove(callId);
        if (payCallback != null) {
            if (paid) {
                payCallback.onLoginSuccess(message);
            } else {
                payCallback.onPayError(code, message);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        answer(false, PAY_CLOSED, getString(R.string.gc_pay_closed));
    }

    public static void notifyPayError(final PayListActivity activity, final int code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.answer(false, code, message);
            }
        });
    }

    public static void notifyPaySuccess(final PayListActivity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.answer(true, 0, message);
            }
        });
    }

    /** The real name is verified: the pay goes on to the pay-limit check. */
    public static void continuePay(final PayListActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PayLimitHost(activity).request();
            }
        });
    }

    /** The player confirmed the pay-limit notice: the order goes to the pay channel. */
    public static void handlePayLimitConfirm(PayListActivity activity) {
        activity.pay();
    }

    public static String getCallId(PayListActivity activity) {
        return activity.callId;
    }

    /** Asks the server for the player's pay limit on the page's order and acts on the answer. */
    public static class PayLimitHost {
        public final PayListActivity activity;

        public PayLimitHost(PayListActivity activity) {
            this.activity = activity;
        }

        void request() {
            MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
            final String token = account == null ? null : account.getSessionId();
            final String uid = account == null ? null : account.getUid();
            final String appId = MiCommplatform.getInstance().getMiAppInfo().getAppId();
            AppExecutors.getInstance().workExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final String answer = new MessageRequestPayLimit(activity, token, appId, uid,
                            activity.productCode, activity.count).execute();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onAnswer(answer);
                        }
                    });
                }
            });
        }

        /**
         * The server's answer {"notice": "...", "code": "..."}: with a notice the player must confirm it before
         * paying; without one the order is within the limit. No answer (or a malformed one) stops the pay.
         */
        public void onAnswer(String answer) {
            JSONObject json;
            try {
                json = new JSONObject(answer);
            } catch (JSONException e) {
                notifyPayError(activity, PAY_LIMIT_STOPPED, activity.getString(R.string.gc_pay_limit_unknown));
                return;
            }
            String notice = json.optString("notice");
            if (TextUtils.isEmpty(notice)) {
                activity.pay();
                return;
            }
            new PayLimitNoticeDialog(activity, notice, new PayLimitNoticeListener(this, json.optString("code"))).show();
        }
    }
}
