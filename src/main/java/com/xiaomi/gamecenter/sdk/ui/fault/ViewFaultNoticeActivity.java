package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.zf.myds.mi.R;

import java.util.Date;

/**
 * Shows the fault (maintenance) notice the SDK is started with: its title, text and time span, and a button that
 * closes it. The notice is the {@link FaultInfo} among the intent's extras.
 */
public class ViewFaultNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_fault_notice);
        FaultInfo info = findFaultInfo(getIntent().getExtras());
        if (info != null) {
            ((TextView) findViewById(R.id.gc_fault_title)).setText(info.getTitle());
            ((TextView) findViewById(R.id.gc_fault_content)).setText(info.getContent());
            ((TextView) findViewById(R.id.gc_fault_time)).setText(getString(R.string.gc_fault_time,
                    new Date(info.getBeginTime()), new Date(info.getEndTime())));
        }
        findViewById(R.id.gc_fault_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static FaultInfo findFaultInfo(Bundle extras) {
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof FaultInfo) {
                return (FaultInfo) value;
            }
        }
        return null;
    }
}
