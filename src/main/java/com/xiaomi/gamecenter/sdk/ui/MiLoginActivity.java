/*
 * Sign-in runs off the main thread. The button click disables the button and posts signIn to the
 * work pool, which calls the service. signIn then reports through ActionTransferUtils.finishAction
 * under the action id from the intent, and finishes the page on the UI thread. onDestroy reports
 * no answer under the same id, which finishAction drops once the real result has been taken.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.zf.myds.mi.R;

/**
 * The SDK's own sign-in page (opened by {@link MiClassKey#LOGIN}): signs in with the game-centre account through
 * the connected service and gives the account and the service's code back. Without a service the code is -102;
 * leaving the page gives no answer ({@link ActionTransfor#RESULT_NO_ANSWER}).
 */
public class MiLoginActivity extends Activity {
    private static final int NO_SERVICE = -102;
    private String actionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_login);
        actionId = getIntent().getStringExtra(ActionTransferUtils.EXTRA_ACTION_ID);
        findViewById(R.id.gc_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from starting another sign-in while the
                // first is still running.
                v.setEnabled(false);
                AppExecutors.getInstance().workExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        signIn();
                    }
                });
            }
        });
    }

    private void signIn() {
        int code = NO_SERVICE;
        Bundle result = new Bundle();
        IGameCenterSDK service = SDKConnection.getService();
        if (service != null) {
            try {
                // The intent's extras, which are the action's extras plus its id, go to the
                // service together with the SDK version.
                LoginResult login = service.miLogin(MiCommplatform.getInstance().getVersion(), null,
                        getIntent().getExtras());
                code = login.getErrcode();
                result.putParcelable(ActionTransfor.KEY_ACCOUNT, login.getAccount());
            } catch (RemoteException e) {
                // A failed remote call counts the same as having no service.
                code = NO_SERVICE;
            }
        }
        // The result is given before finish(), so onDestroy's later no-answer call finds the
        // action already removed and does nothing.
        ActionTransferUtils.finishAction(actionId, code, result);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionTransferUtils.finishAction(actionId, ActionTransfor.RESULT_NO_ANSWER, null);
    }
}
