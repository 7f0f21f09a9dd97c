/*
 * Starts AgeTipsActivity under Robolectric and checks three things: how far its window builds,
 * what its agree button does to the SDK session, and what its close button does. The agreement
 * text's link colours go through Color.parseColor with values that make it throw. Two tests
 * therefore expect that exception and then inspect what was built before it. The agree test avoids
 * the exception by building the activity without setup() and calling onClick directly.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zf.myds.mi.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import sdk.core.base.util.tools.SessionStarter;
import sdk.session.SessionManager;

/**
 * NATIVE graphics mode makes Canvas drawing real, so the PNG written by savePicture shows the
 * laid-out window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeTipsActivityTest {
    private static SessionManager session() {
        return SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    // The link colours of the agreement text are hidden strings: Color.parseColor("") throws, so the window gets as
    // far as its layout, its tips and their icon, and no further.
    @Test
    public void theWindowStopsAtItsHiddenLinkColours() throws Exception {
        ActivityController<AgeTipsActivity> controller = Robolectric.buildActivity(AgeTipsActivity.class);
        try {
            controller.setup();
            fail("the hidden link colour should stop the start");
        } catch (StringIndexOutOfBoundsException expected) {
            // Frame 2 of the stack trace must be parseColor, which pins the failure to the colour
            // parse and not to some other string handling in the activity.
            assertEquals("parseColor", expected.getStackTrace()[2].getMethodName());
        }
        // controller.get() still returns the activity after the failed setup(), so the views
        // created before the colour parse can be inspected.
        AgeTipsActivity activity = controller.get();
        View root = activity.findViewById(R.id.ghh);
        // no message list in the splash config: the second tip shows alone
        TextView tip = activity.findViewById(R.id.xfr);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip text is the two string resources joined with nothing between them.
        assertEquals(activity.getString(R.string.lrw) + activity.getString(R.string.qtx), tip.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bj0).getVisibility());
        // The picture is kept for a visual check; the test passes or fails on the assertions
        // above, not on the image.
        savePicture(root, "age-tips.png");
    }

    @Test
    public void agreeEndsTheSessionHandsOnItsEventsAndCloses() {
        // Because the activity is built without setup(), onCreate does not run and the colour
        // parse that stops the window is never reached.
        AgeTipsActivity activity = Robolectric.buildActivity(AgeTipsActivity.class).get();
        // Starts a session tied to this activity, so that agreeing has one to end.
        SessionStarter.start(activity);
        assertFalse(session().ended);
        Button agree = new Button(activity);
        // onClick chooses its action from the view's tag: 2 is the agree action here, and 1 is the
        // close action in the next test.
        agree.setTag(2);
        activity.onClick(agree);
        assertTrue(session().ended);
        // The stopped tracker and its empty pending list are what show that the session's events
        // were handed on rather than left queued.
        assertTrue(session().tracker.stopped);
        assertTrue(session().tracker.pending.isEmpty());
        // isFinishing turns true once finish() has been called on the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAgreementFlagCloseAsksAgainBeforeClosing() {
        // flag "none" (6): close asks through the cancel dialog, whose text stops at the same hidden colours
        AgeTipsActivity activity = Robolectric.buildActivity(AgeTipsActivity.class).get();
        Button close = new Button(activity);
        close.setTag(1);
        try {
            activity.onClick(close);
            fail("the cancel dialog's hidden link colour should stop it");
        } catch (StringIndexOutOfBoundsException expected) {
            assertEquals("parseColor", expected.getStackTrace()[2].getMethodName());
        }
        // The exception comes before any finish, so a close that has to ask first leaves the
        // activity open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Measures the view at an exact width of 1080 px with unbounded height and lays it out at that
     * size. It then draws the view into an ARGB_8888 bitmap and writes a PNG to
     * target/screenshots, relative to the working directory.
     */
    private static void savePicture(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs returns false when the directory already exists, and its result is ignored: if
        // the directory could not be made, the stream below fails to open.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
