/*
 * Tests the floating ball that MiFloatManager shows in a game activity's content view after login,
 * with Robolectric's native graphics so that drawing really produces pixels. setUp marks the user
 * logged in, attaches the manager singleton to the activity, reports login success and idles 100
 * ms; tearDown reports login failure, detaches and clears the login flag so the static ball does
 * not carry into the next test. touch and tap send synthetic events and idle advances the main
 * looper's clock. The tests check the ball's place and drawing, dragging and the saved position,
 * hiding at the edge, the menu, keyboard reports and message routing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiFloatListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.zf.myds.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiFloatBallTest {
    private Activity activity;
    private ViewGroup content;
    private MiFloatManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // An opaque background gives the screenshot defined pixels wherever the ball is not drawn.
        content.setBackgroundColor(Color.rgb(40, 90, 60));
        manager = MiFloatManager.getInstance();
        MiCommplatform.IS_LOGGED_IN = true;
        manager.attach(activity);
        manager.onLoginSuccess();
        // Gives work posted by attach and login 100 ms of looper time before the tests look at the
        // ball.
        idle(100);
    }

    @After
    public void tearDown() {
        manager.onLoginFailed();
        manager.detach();
        MiCommplatform.IS_LOGGED_IN = false;
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward by ms and runs the tasks that fall due, so
        // timed hides happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A single-pointer event with meta state 0 at view coordinates; it is recycled once
     * dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(MiFloatView ball) {
        // Adding the icon's translationX aims at the centre of the icon where it is drawn, so a
        // half-hidden ball is still hit.
        float x = ball.getFloatX() + MiFloatView.getIconView(ball).getTranslationX() + ball.getFloatWidth() / 2f;
        float y = ball.getFloatY() + ball.getFloatHeight() / 2f;
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void afterLoginTheBallShowsOnTheGameActivity() throws Exception {
        MiFloatView ball = MiFloatManager.mFloatView;
        // Straight after setUp the ball sits in the content view, visible, at x 0 and somewhere
        // below the top.
        assertSame(content, ball.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(0, ball.getFloatX());
        assertTrue(ball.getFloatY() > 0);

        View root = activity.getWindow().getDecorView();
        // The whole decor view is drawn into an ARGB bitmap and saved as a PNG under
        // target/screenshots; the pixel at the icon's centre, in window coordinates, must have the
        // mifloat_ball colour.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/mifloat-ball.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        int[] at = new int[2];
        MiFloatView.getIconView(ball).getLocationInWindow(at);
        int centre = bitmap.getPixel(at[0] + ball.getFloatWidth() / 2, at[1] + ball.getFloatHeight() / 2);
        assertEquals("the ball is drawn", activity.getResources().getColor(R.color.mifloat_ball), centre);
    }

    @Test
    public void draggingMovesTheBallToTheNearerSideAndSavesItsPosition() {
        MiFloatView ball = MiFloatManager.mFloatView;
        int y = ball.getFloatY();
        // Moving from x 10 to 220 moves the ball 210 px while the finger is down; on release it
        // snaps to the right edge, x equal to content width minus ball width, and keeps the 50 px
        // drop in y.
        touch(ball, MotionEvent.ACTION_DOWN, 10, y + 10);
        touch(ball, MotionEvent.ACTION_MOVE, 220, y + 60);
        assertEquals(210, ball.getFloatX());
        touch(ball, MotionEvent.ACTION_UP, 220, y + 60);

        assertEquals(content.getWidth() - ball.getFloatWidth(), ball.getFloatX());
        assertEquals(y + 50, ball.getFloatY());
        // FloatWindowUtils has stored the snapped position, and after detach and attach the new
        // ball reads it back.
        MiFloatPosition saved = FloatWindowUtils.getPosition(activity);
        assertEquals(ball.getFloatX(), saved.getX());
        assertEquals(y + 50, saved.getY());

        // the next start puts the ball where it was left
        manager.detach();
        manager.attach(activity);
        idle(100);
        assertEquals(content.getWidth() - ball.getFloatWidth(), MiFloatManager.mFloatView.getFloatX());
        assertEquals(y + 50, MiFloatManager.mFloatView.getFloatY());
    }

    @Test
    public void theBallHidesAtTheEdgeWhenIdleAndComesBackOnTouch() {
        MiFloatView ball = MiFloatManager.mFloatView;
        // At 2 s of idle the ball is still NORMAL; by 4 s it is LEFT_HIDE with the icon moved left
        // by half the ball width, and a tap brings it back to NORMAL with no offset.
        idle(2000);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        idle(2000);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        assertEquals(-ball.getFloatWidth() / 2f, MiFloatView.getIconView(ball).getTranslationX(), 0.01f);

        tap(ball);
        idle(10);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertEquals(0f, MiFloatView.getIconView(ball).getTranslationX(), 0.01f);
    }

    @Test
    public void aClickOpensTheMenuAndASecondClickHidesIt() {
        MiFloatView ball = MiFloatManager.mFloatView;
        tap(ball);
        idle(300);
        // A tap opens the menu in the content view with a left margin equal to the ball width,
        // beside the ball at x 0; 5 s of idle must not hide the ball while the menu is open, and a
        // second tap removes the menu from its parent.
        View menu = MiFloatManager.getMenuView(manager);
        assertNotNull(menu);
        assertTrue(menu.isShown());
        assertSame(content, menu.getParent());
        assertEquals(ball.getFloatWidth(), ((ViewGroup.MarginLayoutParams) menu.getLayoutParams()).leftMargin);
        idle(5000);
        assertEquals("no edge hide while the menu is open", MiFloatView.STATUS.NORMAL, ball.status);

        tap(ball);
        idle(10);
        assertFalse(menu.isShown());
        assertEquals(null, menu.getParent());
    }

    @Test
    public void theKeyboardListenerReportsHeightChanges() {
        final List<String> reports = new ArrayList<>();
        MiFloatView ball = MiFloatManager.mFloatView;
        ball.setKeyboardListener(new AndroidBug54971Workaround.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int heightDifference) {
                reports.add("shown " + heightDifference);
            }

            @Override
            public void onKeyboardHidden(int heightDifference) {
                reports.add("hidden " + heightDifference);
            }
        });
        // The layout is 480 px high and the visible bottom is changed by hand: 280 gives a
        // difference of 480 - 280 = 200, reported as shown, and 460 gives 480 - 460 = 20, reported
        // as hidden.
        final int[] visibleBottom = {480};
        View layout = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 320, visibleBottom[0]);
            }
        };
        layout.layout(0, 0, 320, 480);
        AndroidBug54971Workaround watch = ball.watchKeyboard(layout);
        visibleBottom[0] = 280;
        // onGlobalLayout is called directly, so no real layout pass is needed.
        watch.onGlobalLayout();
        visibleBottom[0] = 460;
        watch.onGlobalLayout();
        assertEquals("[shown 200, hidden 20]", reports.toString());
    }

    @Test
    public void gameCentreMessagesReachTheBallAndTheMessageBar() {
        // Attaching MiMsgManager to the same activity puts the message bar into its views.
        MiMsgManager.getInstance().attach(activity);
        MiFloatListener listener = new MiFloatListener(MiCommplatform.getInstance(), activity);
        // A message with text and a count of 3 must set the bar's text and make the menu's unread
        // count 3.
        listener.onMessage(new MiMsgEntity("Event tonight", true, 3));
        idle(10);
        TextView bar = activity.findViewById(R.id.mifloat_marquee);
        assertEquals("Event tonight", bar.getText().toString());
        assertEquals(3, MenuConfig.getInstance().getUnreadCount());

        // onShow takes the ball out of the content view; a message that arrives meanwhile must
        // leave the bar's text as it was, and onHide must put the ball back within 100 ms.
        listener.onShow();
        idle(10);
        assertEquals(null, MiFloatManager.mFloatView.getParent());
        listener.onMessage(new MiMsgEntity("Later", false, 0));
        assertEquals("a message while the game's own page shows keeps the bar", "Event tonight",
                bar.getText().toString());
        listener.onHide();
        idle(100);
        assertSame(content, MiFloatManager.mFloatView.getParent());
    }
}
