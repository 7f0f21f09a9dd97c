/*
 * Starts ViewFaultNoticeActivity with a FaultInfo parsed from JSON in the "faultInfo" extra, and
 * checks that the title and content reach the layout's text views and that the close view finishes
 * the screen.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.zf.myds.mi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewFaultNoticeActivityTest {

    @Test
    public void showsTheFaultInfoItIsStartedWithAndCloses() throws Exception {
        FaultInfo info = new FaultInfo(new JSONObject(
                "{\"code\": 0, \"title\": \"Maintenance\", \"content\": \"Servers down until noon\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewFaultNoticeActivity.class);
        // putExtra accepts the FaultInfo only as a Parcelable or Serializable, and "faultInfo" is
        // the key the activity reads it from.
        intent.putExtra("faultInfo", info);
        ViewFaultNoticeActivity screen = Robolectric.buildActivity(ViewFaultNoticeActivity.class, intent).setup().get();
        assertEquals("Maintenance", ((TextView) screen.findViewById(R.id.gc_fault_title)).getText().toString());
        assertEquals("Servers down until noon",
                ((TextView) screen.findViewById(R.id.gc_fault_content)).getText().toString());
        screen.findViewById(R.id.gc_fault_close).performClick();
        // isFinishing is checked without idling the looper, so the close click must call finish
        // directly.
        assertTrue(screen.isFinishing());
    }
}
