/*
 * Robolectric tests of NotificationHelper, driven through the test environment's
 * NotificationManager, which each test assigns to mNotificationManager before any other call.
 * Notifications are keyed by URL: showNotification, updateProgress, notifyFinished and
 * cancelNotificationByKey all take the URL, and the shadow manager is read under the id
 * toNotificationId gives for it. The tests cover three cases: a download going from progress to
 * finished and then being tapped, a cancel that a later progress must not undo, and several
 * notifications each keeping their own title.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    @Test
    public void progressThenFinishedNotificationWhoseTapOpensTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager shadowManager = shadowOf(manager);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // the helper asks for the notification service by a hidden name; the test hands it the service
        helper.mNotificationManager = manager;
        String url = "http://127.0.0.1/files/game.apk";
        // Every later call passes the same URL, and the finished notification is read back under
        // this id, so one notification slot is expected to carry the whole download.
        int id = helper.toNotificationId(url);

        helper.showNotification("game.apk", "Downloading", url, 0, 2);
        Notification progress = shadowManager.getNotification(id);
        assertNotNull(progress);
        assertEquals(1, shadowManager.size());

        helper.updateProgress(60, url);
        // The file must exist before notifyFinished, because getFile is expected to return this
        // same File and the tap opens it.
        File file = new File(app.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        helper.notifyFinished(file, url);
        Notification finished = shadowManager.getNotification(id);
        assertNotNull(finished);
        assertEquals(file, helper.getFile(url));

        // the tap reaches FileActionReceiver: the notification goes and the file is opened for install
        finished.contentIntent.send();
        // Idling the main looper lets the broadcast sent by the content intent reach its receiver
        // before the notification and the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowManager.getNotification(id));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertTrue(install.getData().getPath().endsWith("game.apk"));
    }

    @Test
    public void aNotificationCancelledByItsKeyStaysGoneOnALaterProgress() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationHelper helper = new NotificationHelper(app);
        helper.mNotificationManager = manager;
        String url = "http://127.0.0.1/files/failed.apk";

        helper.showNotification("failed.apk", "Downloading", url, 0, 2);
        helper.cancelNotificationByKey(url);
        // A progress update that arrives after the cancel must not repost, so the manager is
        // expected to hold zero notifications.
        helper.updateProgress(30, url);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void eachNotificationKeepsItsOwnContentWhateverItsTypeOrOrder() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager shadowManager = shadowOf(manager);
        NotificationHelper helper = new NotificationHelper(app);
        helper.mNotificationManager = manager;
        String notice = "http://127.0.0.1/notices/1";
        // Type 3 is shown with its own title to check that a notification of a type other than the
        // downloads' also keeps the title it was given.
        helper.showNotification("notice", "Read me", notice, 0, 3);
        assertEquals("notice", title(shadowManager.getNotification(helper.toNotificationId(notice))));

        // two downloads at once: the first one's progress keeps its own title
        String first = "http://127.0.0.1/files/first.apk";
        String second = "http://127.0.0.1/files/second.apk";
        helper.showNotification("first.apk", "Downloading", first, 0, 2);
        helper.showNotification("second.apk", "Downloading", second, 0, 2);
        // Progress for first comes after second was shown, so state left by the latest
        // showNotification must not change first's title.
        helper.updateProgress(100, first);
        assertEquals("first.apk", title(shadowManager.getNotification(helper.toNotificationId(first))));
    }

    /**
     * Reads the title from the notification's extras. String.valueOf turns a missing title into
     * the text null, so the assertion fails with a readable value instead of throwing.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
