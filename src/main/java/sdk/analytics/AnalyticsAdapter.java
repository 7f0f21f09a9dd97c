/*
 * Defines what an analytics backend must handle: payment, item, bonus and level events, player
 * level, activity and application lifecycle callbacks, custom events, sign-in state and an OpenGL
 * context hook. Subclasses must implement the abstract methods. setAccountId, page start and end,
 * custom and common parameter tracking and first-launch events have empty bodies, so a backend
 * overrides only the ones it supports.
 */
package sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {
    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean enable);

    /**
     * Empty by default, so a backend without accounts can ignore the call.
     */
    public void setAccountId(String accountId) {
    }

    /**
     * This pay overload takes money, a site string, a virtual coin amount, a double order value
     * and a channel number. The one below takes only cash, coins and coin type.
     */
    public abstract void pay(double money, String appSite, int virtualCoinAmount, double orderInfo, int payChannel);

    public abstract void pay(double cashAmount, double coinAmount, int coinType);

    public abstract void buy(String itemName, int amount, double price);

    public abstract void use(String itemName, int amount, double price);

    public abstract void bonus(String itemName, int amount, double price, int trigger);

    /**
     * Coin-only bonus with no item name, separate from the item overload above.
     */
    public abstract void bonus(double coinAmount, int trigger);

    public abstract void startLevel(String levelName);

    public abstract void finishLevel(String levelName, String result);

    public abstract void failLevel(String levelName, String reason);

    public abstract void setPlayerLevel(int level);

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The application hooks take the Application, while the activity hooks above take each
     * Activity. This lets a backend handle process start apart from screen lifecycle.
     */
    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String label);

    public abstract void event(Context context, String id, HashMap<String, String> map);

    /**
     * Adds an int value to the map form of event. Each event method is given the Context rather
     * than keeping one.
     */
    public abstract void eventValue(Context context, String id, HashMap<String, String> map, int value);

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public void trackCustomParameter(String paramName) {
    }

    /**
     * Each subclass must implement this, even as an empty method, because it is abstract.
     */
    public abstract void setOpenGLContext(GL10 gl10);

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }
}
