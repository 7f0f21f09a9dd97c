/*
 * Checks that ExitDialogWorker's doWork succeeds and that, once the main looper runs, a dialog is
 * showing over the activity started in the test. The dialog's context wraps that activity, and its
 * text and its clickable view come from the app's resources.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zf.myds.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {
    @Test
    public void showsTheExitDialogOnTheTopActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parameters carry only a random id, which is all doWork needs here.
        ExitDialogWorker worker = new ExitDialogWorker(activity.getApplication(), new WorkerParameters(UUID.randomUUID()));
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        // Runs the posted main-thread work before the test looks for the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context is a ContextWrapper whose base is the activity.
        assertSame("on the top activity", activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // The view sb6 must show the string lmc, and t8l must have a click listener.
        assertEquals(activity.getString(R.string.lmc), ((TextView) dialog.findViewById(R.id.sb6)).getText().toString());
        assertTrue(dialog.findViewById(R.id.t8l).hasOnClickListeners());
    }
}
