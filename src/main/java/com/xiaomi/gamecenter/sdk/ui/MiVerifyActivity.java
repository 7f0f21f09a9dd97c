/*
 * Checking and sending are split. submit checks both fields on the UI thread and keeps the trimmed
 * values in fields that VerifyIdTask reads through the static getters. It then runs the task on
 * the work pool. Success is judged by comparing the anti-addiction player before and after the
 * task. finishWith and onDestroy share the answered flag, so VerifyID is answered once per page.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.zf.myds.mi.R;

/**
 * The real-name form: the player's name and ID number, submitted to the server through {@link VerifyIdTask}. A form
 * without a name or an ID number is refused before anything is sent. The result goes to {@link VerifyID}; leaving
 * the form answers "not verified".
 */
public class MiVerifyActivity extends Activity {
    private EditText nameView;
    private EditText idNumberView;
    private TextView errorView;
    private Button submitView;
    private String realName;
    private String idCardNumber;
    /**
     * Set under the activity's lock by whichever comes first, the task's result or the page's
     * destruction; the other then returns without answering.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_verify);
        nameView = (EditText) findViewById(R.id.gc_verify_name);
        idNumberView = (EditText) findViewById(R.id.gc_verify_id_number);
        errorView = (TextView) findViewById(R.id.gc_verify_error);
        submitView = (Button) findViewById(R.id.gc_verify_submit);
        nameView.setOnFocusChangeListener(new FocusLogListener(this));
        idNumberView.setOnFocusChangeListener(new FocusLogListener(this));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        String idNumber = idNumberView.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty; the name is
        // checked before the ID number, so only the first missing one is shown.
        if (TextUtils.isEmpty(name)) {
            errorView.setText(R.string.gc_verify_need_name);
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            errorView.setText(R.string.gc_verify_need_id_number);
            return;
        }
        errorView.setText("");
        // Kept before the task starts, because VerifyIdTask reads them through getRealName and
        // getIdCardNumber.
        realName = name;
        idCardNumber = idNumber;
        // No path enables the button again, so a page submits the form at most once.
        submitView.setEnabled(false);
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserInfo before = MiAntiSDK.getUserInfo();
                new VerifyIdTask(MiVerifyActivity.this).run();
                // Object identity is compared, not contents: if the task leaves the same player
                // object in place, the result is not verified, whatever that player's state.
                UserInfo after = MiAntiSDK.getUserInfo();
                // the task hands a new player to the anti-addiction client when the server answered
                finishWith(after != before && after.isVerified());
            }
        });
    }

    private void finishWith(boolean verified) {
        synchronized (this) {
            if (answered) {
                return;
            }
            answered = true;
        }
        VerifyID.answer(verified);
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
        synchronized (this) {
            if (answered) {
                return;
            }
            // Reached only when the page closes before finishWith has run; the flag then keeps a
            // late task result from answering a second time.
            answered = true;
        }
        VerifyID.answer(false);
    }

    private static MiAccountInfo account() {
        return MiCommplatform.getInstance().getMiAccountInfo();
    }

    /**
     * The token and user id come from the current account, not from the activity passed in, and
     * are null when no one is signed in.
     */
    public static String getServiceToken(MiVerifyActivity activity) {
        MiAccountInfo account = account();
        return account == null ? null : account.getSessionId();
    }

    public static String getUserId(MiVerifyActivity activity) {
        MiAccountInfo account = account();
        return account == null ? null : account.getUid();
    }

    public static String getRealName(MiVerifyActivity activity) {
        return activity.realName;
    }

    public static String getIdCardNumber(MiVerifyActivity activity) {
        return activity.idCardNumber;
    }
}
