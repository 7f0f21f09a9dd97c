/*
 * Robolectric tests of NoticeDialog's queue. Each test fills the dialog's notices map and arrSort
 * by hand and marks it parsed. It then calls showNext and advances the main looper two seconds, so
 * any showing the dialog posts has run. The first test checks that the order of codes in arrSort
 * picks which notice is shown, and that the confirm button moves on to the next. The second checks
 * that a code with no matching notice yields no dialog, and that the following call goes on to the
 * next code.
 */
package app.net.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.zf.myds.mi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    /**
     * Builds a notice whose code is the given order. The tests' arrSort entries are matched
     * against this code.
     */
    private static RequestParams notice(String id, String title, String text, int order) {
        RequestParams item = new RequestParams();
        item.setEndpoint(id);
        item.setName(title);
        item.setToken(text);
        item.setCode(order);
        item.setTimeout(1001);
        item.setVersion(2);
        return item;
    }

    @Test
    public void twoNoticesShowInOrderAndContinueMovesOn() {
        Robolectric.buildActivity(Activity.class).setup();
        // the parser's JSON keys are hidden strings, so the test hands the dialog its two parsed notices
        NoticeDialog notices = new NoticeDialog();
        notices.notices.put("a", notice("a", "Maintenance", "Servers restart at 3:00.", 1));
        notices.notices.put("b", notice("b", "Event", "Double rewards this week.", 2));
        // Code 2 comes first, so Event (order 2) is expected before Maintenance (order 1), even
        // though Event was put into the map second.
        notices.arrSort = new Integer[]{2, 1};
        notices.isParseFlag = true;

        notices.showNext("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Event", ((TextView) first.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("Double rewards this week.", ((TextView) first.findViewById(R.id.notice_message)).getText().toString());
        Button confirm = first.findViewById(R.id.notice_confirm);
        // While a second notice is still queued, the confirm button reads Continue.
        assertEquals("Continue", confirm.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        assertEquals("Maintenance", ((TextView) second.findViewById(R.id.notice_title)).getText().toString());
    }

    @Test
    public void aSortedCodeWithNoStoredNoticeShowsNothingAndTheNextCallShowsTheNextNotice() {
        Robolectric.buildActivity(Activity.class).setup();
        NoticeDialog notices = new NoticeDialog();
        notices.notices.put("c", notice("c", "Update", "A new version is out.", 1));
        // Code 5 has no stored notice, so the first showNext uses it up without creating a dialog
        // and leaves dialog null. Code 1 then finds the Update notice on the next call.
        notices.arrSort = new Integer[]{5, 1};
        notices.isParseFlag = true;

        notices.showNext("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, notices.dialog);

        notices.showNext("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Update", ((TextView) notices.dialog.findViewById(R.id.notice_title)).getText().toString());
    }
}
