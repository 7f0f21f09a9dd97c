/*
 * Checks the password gate of a debug settings activity and that values edited past it persist.
 * The @Before step resets the static launched flag, because it is process-wide and the unlock test
 * sets it. Each test builds the activity, which shows a password dialog, and answers it through
 * enterPassword. The test then checks the settings panel, the toast count or the saved fields.
 */
package com.k.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zf.myds.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.launch2.SplashLauncher;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {
    @Before
    public void notYetUnlocked() {
        SplashLauncher.launched = false;
    }

    /**
     * Only a dialog that has the field and is still showing counts. After OK is clicked the main
     * looper is idled so the click's posted work runs before the checks. If no such dialog exists,
     * the test fails.
     */
    private static void enterPassword(String password) {
        // the app's consent dialog shows over the first activity too; the password dialog is the one with the field
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            EditText field = shown.findViewById(R.id.zez);
            if (field != null && shown.isShowing()) {
                field.setText(password);
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no password dialog");
    }

    @Test
    public void wrongPasswordIsRefused() {
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        enterPassword("guess");
        assertFalse(SplashLauncher.launched);
        // A wrong password keeps the settings panel ot5 invisible and shows exactly one toast.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ot5).getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pastThePasswordAnEditedValueIsSavedAndShownAgain() {
        // the password is a hidden prefix plus today's date in a hidden pattern: "" at run time
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        enterPassword("");
        assertTrue(SplashLauncher.launched);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ot5).getVisibility());

        activity.accountEdit.setText("tester-42");
        activity.apiKeyEdit.setText("key-7");
        activity.tokenEdit.setText("token-9");
        activity.toggleSpinner.setSelection(1);
        // k4_ saves the four edited values; the fresh activity built next must show them, which
        // proves they outlive the first instance's views.
        activity.findViewById(R.id.k4_).performClick();

        DebugSettingsActivity again = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        assertEquals("tester-42", again.accountEdit.getText().toString());
        // the preset spinners' first selection leaves the stored key and token in place
        assertEquals("key-7", again.apiKeyEdit.getText().toString());
        assertEquals("token-9", again.tokenEdit.getText().toString());
        assertEquals(1, again.toggleSpinner.getSelectedItemPosition());
    }
}
