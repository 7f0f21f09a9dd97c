/*
 * Builds SdkInitResult, FaultInfo, NoticeConfig and MessageVerifyId from JSON answers and checks
 * the fallbacks each uses for missing, wrongly typed or null fields. NoticeConfig objects also go
 * through DialogUtils.getNoticeType to check which dialog type follows from their content and
 * image fields. Most malformed input gives -1 or an empty string, but MessageVerifyId without a
 * code throws.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolResultTest {

    @Test
    public void initResultReadsTheCodeAndTheCrashNotice() throws Exception {
        SdkInitResult result = new SdkInitResult(
                new JSONObject("{\"retCode\":200,\"crashNotice\":{\"status\":1,\"type\":3}}"));
        assertEquals(200, result.getRetCode());
        assertEquals(1, result.getCrashNotice().getStatus());
        assertEquals(3, result.getCrashNotice().getType());

        // A string retCode and a number for crashNotice both fall back, giving code -1 and no
        // notice object rather than an exception.
        SdkInitResult malformed = new SdkInitResult(new JSONObject("{\"retCode\":\"x\",\"crashNotice\":7}"));
        assertEquals(-1, malformed.getRetCode());
        assertNull(malformed.getCrashNotice());
        // A null JSONObject is accepted and also reads as -1.
        assertEquals("no answer", -1, new SdkInitResult(null).getRetCode());
    }

    @Test
    public void faultNoticeIsInForceOnlyWithCodeZero() throws Exception {
        FaultInfo fault = new FaultInfo(new JSONObject("{\"code\":0,\"title\":\"Maintenance\",\"endTime\":1700}"));
        assertEquals(0, fault.getCode());
        assertEquals("Maintenance", fault.getTitle());
        assertEquals(1700L, fault.getEndTime());
        // A missing code reads as -1, so only an explicit 0 counts as a notice in force.
        assertEquals(-1, new FaultInfo(new JSONObject("{\"title\":\"no code\"}")).getCode());
    }

    @Test
    public void noticeConfigKeepsItsIdAndPicksItsDialog() throws Exception {
        NoticeConfig both = new NoticeConfig(new JSONObject("{\"id\":\"n7\",\"content\":\"hi\",\"imageUrl\":\"u\"}"));
        assertEquals("n7", both.getId());
        // Content plus imageUrl selects image-text, content alone selects text, and imageUrl alone
        // selects image.
        assertEquals(DialogUtils.TYPE_IMAGE_TEXT, DialogUtils.getNoticeType(both));
        assertEquals(DialogUtils.TYPE_TEXT,
                DialogUtils.getNoticeType(new NoticeConfig(new JSONObject("{\"content\":\"hi\"}"))));
        assertEquals(DialogUtils.TYPE_IMAGE,
                DialogUtils.getNoticeType(new NoticeConfig(new JSONObject("{\"imageUrl\":\"u\"}"))));
        // A JSON null id reads as an empty string, and empty content with no image gives -1, the
        // same as a null config.
        NoticeConfig malformed = new NoticeConfig(new JSONObject("{\"id\":null,\"content\":\"\"}"));
        assertEquals("", malformed.getId());
        assertEquals(-1, DialogUtils.getNoticeType(malformed));
        assertEquals(-1, DialogUtils.getNoticeType(null));
    }

    @Test
    public void realNameAnswerIsVerifiedOnlyWith200() throws Exception {
        MessageVerifyId ok = new MessageVerifyId(new JSONObject("{\"code\":200,\"token\":\"t1\"}"));
        assertTrue(ok.isSuccess());
        assertEquals("t1", ok.getToken());
        // A JSON null token becomes an empty string, not null, and the 407 code is kept for the
        // caller.
        MessageVerifyId refused = new MessageVerifyId(new JSONObject("{\"code\":407,\"token\":null}"));
        assertFalse(refused.isSuccess());
        assertEquals(407, refused.getResultCode());
        assertEquals("", refused.getToken());
        // Unlike the other types, a missing code makes the constructor throw JSONException, so
        // callers have to catch it.
        assertThrows(JSONException.class, () -> new MessageVerifyId(new JSONObject("{\"token\":\"t1\"}")));
    }
}
