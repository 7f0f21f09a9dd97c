/*
 * Keeps one shared float ball on whichever game activity is in front, and does most view work
 * through a handler bound to the main looper. A sign-in sets the floating flag and posts a start
 * task. start() reads the saved position, or uses a third of the layout height, then puts the ball
 * on the activity's content layout, hooks keyboard and layout watchers, and queues a delayed
 * auto-hide message. attach() must come first, because getParentLayout reads the weak activity
 * reference; detach() and reset() drop queued messages and remove the ball and menu. The static
 * accessors give the task and handler classes built with this manager its fields.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatInfoManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.zf.myds.mi.R;

import java.lang.ref.WeakReference;

/**
 * The float ball on the game's screen: shown after sign-in on the activity in front, moved and saved by the player,
 * hidden half behind the edge after a while, with a menu on a tap. All views are touched on the main thread, through
 * {@link #getHandler}.
 */
public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    /**
     * Preferences file and key that remember whether the first-use guide was shown; isGuideDone
     * reads them and setGuideDone writes them.
     */
    private static final String PREFS = "mifloat";
    private static final String KEY_GUIDE_DONE = "guide_done";

    /** Menu open: the ball stays out. */
    static final int MSG_STOP_AUTO_HIDE = 1000;
    /** The ball goes half behind the nearer edge. */
    static final int MSG_HIDE_EDGE = 1001;
    /**
     * Closes the menu from the handler, so the dismissal runs on the main thread.
     */
    static final int MSG_DISMISS_MENU = 1002;
    /** Idle long enough: hide at the edge unless the menu is open. */
    static final int MSG_AUTO_HIDE = 1003;
    /** The ball settled: start counting to the auto hide. */
    static final int MSG_DELAY_HIDE = 1008;
    /**
     * These two force one named edge, unlike MSG_HIDE_EDGE, which picks the side the ball is
     * nearer to.
     */
    static final int MSG_HIDE_LEFT = 1009;
    static final int MSG_HIDE_RIGHT = 1010;
    /**
     * Brings an edge-hidden ball back through the event listener, then restarts the 500 ms count
     * to the next hide.
     */
    static final int MSG_SHOW_HIDDEN = 1011;
    /**
     * start() sends this while the guide-done flag is false; it runs the guide task.
     */
    static final int MSG_SHOW_GUIDE = 1012;

    /**
     * Built eagerly; every caller shares the same handler, flags and views.
     */
    private static final MiFloatManager INSTANCE = new MiFloatManager();

    /**
     * Static, so the ball view outlives an activity; init rebuilds it only when the ball was made
     * with a different context.
     */
    public static MiFloatView mFloatView;

    /** The layout's measured size (width, height). */
    public final FloatBounds size = new FloatBounds();
    /** The free area the ball and its menu use in the layout. */
    public final FloatBounds bounds = new FloatBounds();

    /**
     * Because it is bound to the main looper, posts from any thread run their view work on the UI
     * thread; each message is dispatched by its what code to the private handleMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MiFloatManager.this.handleMessage(msg.what);
        }
    };
    /**
     * The current activity as a plain Context, set by attach and updateContext; used for
     * preferences, resources, dialogs and new views.
     */
    private Context context;
    /**
     * Weak, so a finished activity can be collected; once it is cleared or detach nulls it,
     * getParentLayout returns null and start returns early.
     */
    private WeakReference<Activity> activityRef;
    private FloatEventListener eventListener;
    private FloatLayoutListener layoutListener;
    /**
     * Global-layout watcher that watchKeyboard returns in start; removeViews unregisters it before
     * dropping the reference.
     */
    private AndroidBug54971Workaround keyboardWatch;
    /**
     * Guide popup, set through setPopupView and removed by closeGuide.
     */
    private View popupView;
    private View menuView;
    private View menuBackgroundView;
    private SensorManager sensorManager;
    private final SensorEventListener sensorListener = new ShakeListener();
    /** Whether the ball should be on the screen (signed in and not hidden by the player). */
    private boolean floating;
    /**
     * True while the ball is shown on a layout; start uses it, together with the ball's parent, to
     * skip showing the ball twice.
     */
    private boolean floatShown;
    /**
     * MSG_AUTO_HIDE checks this flag, and dismissMenu restarts the hide count only when it was
     * set.
     */
    private boolean menuShowing;
    /**
     * Set when the keyboard pushed the ball up, so that when the keyboard goes the ball returns to
     * its saved position.
     */
    private boolean needReposition;
    /**
     * Guards the application-level component callbacks, so repeated init calls register only one
     * of them.
     */
    private boolean callbacksRegistered;
    /**
     * Calls the layout listener only when the width or height changed, so a move at the same size
     * is ignored. It passes the new height and the top edge: a layout at top 60 resized to 1020
     * tall gives onHeightMeasured(1020) and onLayoutMeasured(60).
     */
    private final View.OnLayoutChangeListener layoutWatch = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                layoutListener.onHeightMeasured(bottom - top);
                layoutListener.onLayoutMeasured(top);
            }
        }
    };

    public interface DismissCallback {
        void onDismiss();
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getLogTag() {
        return TAG;
    }

    // ---- the game's activities and the sign-in

    /** The activity in front: the ball moves onto it. */
    public void attach(Activity activity) {
        // Replacing the reference on each resume is what moves the ball; the Context field gets
        // the same activity.
        activityRef = new WeakReference<>(activity);
        context = activity;
        // The ball is shown again only if the player is signed in and has not hidden it; the start
        // task runs later on the main thread.
        if (floating) {
            handler.post(new FloatManagerStartTask(this));
        }
    }

    /** The activity goes to the back: the ball and its menu leave it. */
    public void detach() {
        // Clearing queued messages first stops a pending hide or guide from touching the views of
        // the activity that is leaving.
        handler.removeCallbacksAndMessages(null);
        removeViews();
        activityRef = null;
    }

    /** The app went to the background. */
    public void reset() {
        // Unlike detach, this keeps the activity reference, so a later start can find the same
        // layout again.
        handler.removeCallbacksAndMessages(null);
        removeViews();
    }

    private void removeViews() {
        // The menu and its background leave the layout before the ball does.
        dismissMenu();
        // When the activity is no longer reachable there is no layout to unregister from, so only
        // the references are dropped.
        if (getParentLayout(this) != null) {
            getParentLayout(this).getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatch);
            getParentLayout(this).removeOnLayoutChangeListener(layoutWatch);
        }
        keyboardWatch = null;
        FloatViewUtils.removeFromParent(mFloatView);
        // Cleared so that a later start shows the ball again instead of returning early.
        floatShown = false;
    }

    public void onLoginSuccess() {
        // If no activity was attached yet, the platform's foreground activity is used, so the ball
        // has a layout to go on.
        if (activityRef == null && MiCommplatform.foregroundActivity != null
                && MiCommplatform.foregroundActivity.get() != null) {
            // signed in on the activity the game called from, before any resume was seen
            attach(MiCommplatform.foregroundActivity.get());
        }
        // Set before posting, so the task's call to start passes the floating check.
        floating = true;
        handler.post(new FloatManagerStartTask(this));
    }

    public void onLoginFailed() {
        // Clearing the flag stops attach and start from showing the ball again until the next
        // sign-in or restoreFloat.
        floating = false;
        handler.post(new MiFloatHideTask(this));
    }

    /** Makes the ball and its listeners, once. */
    public void init(Context context) {
        // A ball made with another context is taken off its old parent and rebuilt; with the same
        // context the existing ball is kept.
        if (mFloatView == null || mFloatView.getContext() != context) {
            FloatViewUtils.removeFromParent(mFloatView);
            mFloatView = new MiFloatView(context);
        }
        // The event and layout handlers are rebuilt on every call, so they hold the latest
        // context.
        eventListener = new FloatEventHandler(this);
        layoutListener = new FloatLayoutHandler(this, context);
        mFloatView.setEventListener(eventListener);
        mFloatView.setToggleCallback(new MiFloatView.ToggleCallback() {
            @Override
            public void onToggleFinished() {
                // When the tap pulse ends, the ball is redrawn in the state its status calls for.
                mFloatView.refreshState();
            }
        });
        mFloatView.setKeyboardListener(new KeyboardMove());
        // Registered on the application context, which outlives the activities; the callback
        // forwards configuration changes only while a context is set.
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (layoutListener != null && MiFloatManager.this.context != null) {
                        layoutListener.onConfigurationChanged(newConfig);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /** Shows the ball on the activity in front, where it was left (or a third down the left side). */
    public void start() {
        // Three gates: the player is signed in and has not hidden the ball, an activity layout
        // exists to hold it, and the utility's show check passes.
        if (!floating || getParentLayout(this) == null || !FloatUtils.canShowFloat(context)) {
            return;
        }
        // If the ball is already on this same layout there is nothing to do; a ball left on an
        // older activity's layout falls through and is shown again here.
        if (floatShown && mFloatView.getParent() == getParentLayout(this)) {
            return;
        }
        MiFloatPosition position = getFloatConfig(this);
        // With no saved position, x keeps the MiFloatPosition default and y goes a third down the
        // layout: for 1920 px that is 640.
        if (position == null) {
            position = new MiFloatPosition();
            position.setY(layoutHeight() / 3);
        }
        new ShowFloatTask(this, position).run();
        keyboardWatch = mFloatView.watchKeyboard(getParentLayout(this));
        // Removing the listener before adding it keeps a single one when start runs again on the
        // same layout.
        getParentLayout(this).removeOnLayoutChangeListener(layoutWatch);
        getParentLayout(this).addOnLayoutChangeListener(layoutWatch);
        // After 500 ms the event listener decides on the auto hide.
        handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 500);
        if (!isGuideDone(context)) {
            handler.sendEmptyMessage(MSG_SHOW_GUIDE);
        }
    }

    private int layoutHeight() {
        View parent = getParentLayout(this);
        // Before the first layout pass the height is 0, so the display height is used instead.
        return parent.getHeight() > 0 ? parent.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }

    public void showRedPoint() {
        setRedPoint(true);
    }

    public void hideRedPoint() {
        setRedPoint(false);
    }

    private void setRedPoint(final boolean shown) {
        // Posted, so it may be called from any thread; the null check covers calls made before
        // init.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mFloatView != null) {
                    mFloatView.setRedPoint(shown);
                }
            }
        });
    }

    /** The ball back after it was hidden (by the player or a message). */
    public void restoreFloat() {
        // Checked before the flag is set, so without the show check passing the ball stays off and
        // the flag is left unchanged.
        if (!FloatUtils.canShowFloat(context)) {
            return;
        }
        floating = true;
        handler.post(new FloatManagerStartTask(this));
    }

    public void hideFloat() {
        handler.post(new MiFloatHideTask(this));
    }

    // ---- the menu

    public void showMenu() {
        if (mFloatView == null || getContainer(this) == null) {
            return;
        }
        // The menu area takes the content layout's present size, read before the menu is placed.
        bounds.width = getContainer(this).getWidth();
        bounds.height = getContainer(this).getHeight();
        // The menu and its full-screen background are built once and reused for every later
        // opening.
        if (menuView == null) {
            menuView = buildMenu(context);
            menuBackgroundView = new View(context);
            menuBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A tap anywhere off the menu lands on the background and closes the menu.
            menuBackgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                }
            });
        }
        // Taken off any earlier parent before the show task adds it again, since a view can have
        // only one parent.
        FloatViewUtils.removeFromParent(menuBackgroundView);
        handler.post(new ShowFloatViewTask(this, mFloatView, menuView));
    }

    public void dismissMenu() {
        FloatViewUtils.removeFromParent(menuView);
        FloatViewUtils.removeFromParent(menuBackgroundView);
        // Restarting the hide count only when the menu really closes keeps repeated dismissals
        // from queuing extra MSG_DELAY_HIDE messages.
        if (menuShowing) {
            menuShowing = false;
            handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 500);
        }
    }

    private View buildMenu(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setId(R.id.mifloat_menu);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundResource(R.drawable.mifloat_menu_bg);
        TextView account = new TextView(context);
        account.setId(R.id.mifloat_menu_account);
        account.setTextColor(context.getResources().getColor(R.color.mifloat_menu_text));
        menu.addView(account);
        Button hide = new Button(context);
        hide.setId(R.id.mifloat_menu_hide);
        hide.setText(R.string.mifloat_hide);
        // When the player hides the ball, the floating flag is cleared before the hide task runs,
        // so attach and start will not bring the ball back; the shake dialog offers the way back.
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
                floating = false;
                hideFloat();
                showShakeDialog();
            }
        });
        menu.addView(hide);
        return menu;
    }

    /** The menu's account line: the signed-in player and their unread messages. */
    private void fillMenu() {
        MiAccountInfo account = FloatInfoManager.getInstance().getAccount();
        // The name falls back from the nickname to the uid, and to an empty string when no account
        // is known.
        String name = account == null ? "" : account.getNikename() != null ? account.getNikename() : account.getUid();
        ((TextView) menuView.findViewById(R.id.mifloat_menu_account)).setText(context.getString(
                R.string.mifloat_account, name, MenuConfig.getInstance().getUnreadCount()));
    }

    /** After the player hid the ball: a shake can bring it back, if they want. */
    private void showShakeDialog() {
        // A dialog needs an activity window, so with any other context no dialog is shown.
        if (!(context instanceof Activity)) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.mifloat_shake_title);
        LinearLayout buttons = new LinearLayout(context);
        Button enable = new Button(context);
        enable.setId(R.id.mifloat_shake_enable);
        enable.setText(R.string.mifloat_shake_enable);
        enable.setOnClickListener(new EnableSensorClickListener(this, dialog, null));
        Button noRemind = new Button(context);
        noRemind.setId(R.id.mifloat_shake_no_remind);
        noRemind.setText(R.string.mifloat_shake_no_remind);
        noRemind.setOnClickListener(new DismissNoRemindListener(this, dialog, null));
        buttons.addView(enable);
        buttons.addView(noRemind);
        dialog.setContentView(buttons);
        dialog.show();
    }

    private class ShakeListener implements SensorEventListener {
        /**
         * The threshold is 2.5 g, and comparing squared magnitudes avoids a square root. A phone
         * lying still reads about 9.8² ≈ 96, below 24.5² ≈ 600, so only a hard shake passes.
         */
        private static final float SHAKE = 2.5f * SensorManager.GRAVITY_EARTH;

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (x * x + y * y + z * z > SHAKE * SHAKE) {
                // restoreFloat posts the start to the main handler, so the view work happens on
                // the UI thread whichever thread delivers sensor events.
                restoreFloat();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /** The keyboard covers the ball: it goes up above the keyboard, and back when the keyboard goes. */
    private class KeyboardMove implements AndroidBug54971Workaround.OnKeyboardChangeListener {
        @Override
        public void onKeyboardShown(int heightDifference) {
            // This is the lowest top the ball may have above the keyboard. With a 1920 px layout,
            // an 800 px keyboard and a 120 px ball the limit is 1000, so a ball at y 1500 moves up
            // to 1000 and one at 600 stays put.
            int limit = layoutHeight() - heightDifference - mFloatView.getFloatHeight();
            if (mFloatView.getFloatY() > limit) {
                needReposition = true;
                mFloatView.setPosition(mFloatView.getFloatX(), limit);
            }
        }

        @Override
        public void onKeyboardHidden(int heightDifference) {
            // Only a ball that was pushed up goes back, with the saved position applied again.
            if (needReposition) {
                repositionFloat(MiFloatManager.this);
            }
        }
    }

    // ---- the handler's messages

    private void handleMessage(int what) {
        // Without a ball, every message is dropped.
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case MSG_STOP_AUTO_HIDE:
                handler.removeMessages(MSG_AUTO_HIDE);
                break;
            case MSG_HIDE_EDGE:
                if (mFloatView.isOnRightSide()) {
                    mFloatView.hideRight();
                } else {
                    mFloatView.hideLeft();
                }
                break;
            case MSG_DISMISS_MENU:
                dismissMenu();
                break;
            case MSG_AUTO_HIDE:
                // An open menu keeps the ball out; the message is dropped, and a new delay is
                // needed before the count runs again.
                if (!menuShowing) {
                    handler.sendEmptyMessage(MSG_HIDE_EDGE);
                }
                break;
            case MSG_DELAY_HIDE:
                // The event listener decides whether and when the auto hide comes.
                eventListener.onDelayHide();
                break;
            case MSG_HIDE_LEFT:
                mFloatView.hideLeft();
                break;
            case MSG_HIDE_RIGHT:
                mFloatView.hideRight();
                break;
            case MSG_SHOW_HIDDEN:
                eventListener.onShowHidden();
                handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, 500);
                break;
            case MSG_SHOW_GUIDE:
                try {
                    new FloatViewInitTask(this).run();
                } catch (RuntimeException e) {
                    // the guide's layout and views are named by hidden strings, which find nothing
                    Logger.e(TAG, Logger.getStackTraceString(e));
                }
                break;
            default:
                break;
        }
    }

    // ---- the first-use guide

    static boolean isGuideDone(Context context) {
        // Defaults to false, so a fresh install shows the guide.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_GUIDE_DONE, false);
    }

    static void setGuideDone(Context context, boolean done) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes in the background and does not block the UI thread.
        prefs.edit().putBoolean(KEY_GUIDE_DONE, done).apply();
    }

    /**
     * Removes both the guide's overlay and its popup.
     */
    static void closeGuide(MiFloatManager m, View overlay) {
        FloatViewUtils.removeFromParent(overlay);
        FloatViewUtils.removeFromParent(m.popupView);
    }

    // ---- what the ball's tasks and handlers reach

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static void updateContext(MiFloatManager m, Context context) {
        m.context = context;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    /** The game activity's content layout, which holds the ball, its menu and the guide. */
    public static ViewGroup getParentLayout(MiFloatManager m) {
        // Null when no activity was attached, when detach cleared the reference, or when the
        // activity was collected.
        Activity activity = m.activityRef == null ? null : m.activityRef.get();
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * The menu and the window both use the same content layout as getParentLayout.
     */
    public static ViewGroup getContainer(MiFloatManager m) {
        return getParentLayout(m);
    }

    public static ViewGroup getFloatWindow(MiFloatManager m) {
        return getParentLayout(m);
    }

    public static View getPopupView(MiFloatManager m) {
        return m.popupView;
    }

    public static void setPopupView(MiFloatManager m, View popupView) {
        m.popupView = popupView;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static View getMenuBackgroundView(MiFloatManager m) {
        return m.menuBackgroundView;
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        // Returns the static ball, whichever manager is passed.
        return mFloatView;
    }

    /** Where the player left the ball, or null. */
    public static MiFloatPosition getFloatConfig(MiFloatManager m) {
        // Read from the current context each time, so the next start sees a position saved after a
        // move.
        return FloatWindowUtils.getPosition(m.context);
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static boolean isFloatEnabled(MiFloatManager m) {
        return m.floating;
    }

    public static boolean isFloatWindowVisible(MiFloatManager m) {
        // Needs both the shown flag and a parent for the ball.
        return m.floatShown && mFloatView != null && mFloatView.getParent() != null;
    }

    public static boolean isNeedReposition(MiFloatManager m) {
        return m.needReposition;
    }

    /** The ball back where the player left it. */
    public static void repositionFloat(MiFloatManager m) {
        // The flag is cleared first; applyConfig does nothing when no position was saved, which
        // leaves the ball where the keyboard put it.
        m.needReposition = false;
        mFloatView.applyConfig(getFloatConfig(m));
    }

    public static void refreshFloatView(MiFloatManager m) {
        mFloatView.refreshState();
    }

    /** The ball inside the layout as it now measures. */
    public static void refreshPosition(MiFloatManager m) {
        ViewGroup parent = getParentLayout(m);
        // The bounds follow the parent's present size when there is a parent; the ball is then
        // clamped inside its layer.
        if (parent != null) {
            m.bounds.width = parent.getWidth();
            m.bounds.height = parent.getHeight();
        }
        mFloatView.updateLayout();
    }

    public static void stopAutoHide(MiFloatManager m) {
        m.handler.removeMessages(MSG_AUTO_HIDE);
    }

    /** A tap on the ball: it pulses and its menu opens beside it. */
    public static void openMenu(MiFloatManager m) {
        // showMenu builds the menu view that fillMenu writes into, so the two must run in this
        // order while the pulse plays.
        mFloatView.toggle();
        m.showMenu();
        m.fillMenu();
    }

    public static void onPermissionGranted(MiFloatManager m) {
        // Back to normal and touchable, then redrawn at full opacity.
        mFloatView.status = MiFloatView.STATUS.NORMAL;
        mFloatView.setEnabled(true);
        mFloatView.refreshState();
    }

    /** Asks for the overlay permission the ball needs in this mode. */
    public static void showPermissionDialog(MiFloatManager m) {
        // Posted, so the permission prompt is built on the main thread.
        m.handler.post(new ShowToastTask(m));
    }

    public static void setFloating(MiFloatManager m, boolean floating) {
        // Writes floatShown, like setFloatShown; the sign-in flag is changed only inside this
        // class.
        m.floatShown = floating;
    }

    public static void setFloatShown(MiFloatManager m, boolean shown) {
        m.floatShown = shown;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
        // Only opening the menu needs the raise; closing it leaves the order as it is.
        if (showing) {
            // the ball stays above the menu's background, so a second tap reaches it
            mFloatView.bringToFront();
        }
    }
}
