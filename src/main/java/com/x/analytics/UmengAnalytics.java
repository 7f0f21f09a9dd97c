/*
 * Bridges the app's analytics adapter calls onto the Umeng SDK: lifecycle, page and profile calls
 * go to MobclickAgent, while pay, buy, use, bonus and level calls go to UMGameAgent.
 * applicationOnCreate pre-initialises Umeng from application metadata, and init starts the
 * AnalyticsTracker SDK once. The inited flag that init sets gates only onResume, onPause and
 * onDestroy. The event overloads funnel into the map-taking event, which builds the attribute map
 * through AnalyticsTracker, may turn one attribute into an integer, and sends the result as an
 * event object. Pay sources are remapped into Umeng's pay type range by convertPayType before
 * being forwarded.
 */
package com.x.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import sdk.analytics.AnalyticsAdapter;
import sdk.analytics.umeng.AnalyticsTracker;
import app.asset.cache.DeviceUtils;
import app.asset.cache.LogUtils;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class UmengAnalytics extends AnalyticsAdapter {
	private final static String TAG = null;
	
	/**
	 * Set by init and never reset; until then the activity lifecycle forwards below are skipped.
	 */
	private boolean inited = false;
	
	@Override
	public boolean init(Context context) {
		// initSdk runs only on the first call; later calls just return true.
		if (!inited) {
			AnalyticsTracker.initSdk(context);
		}
		inited = true;
		return true;
	}
	
	@Override
	public void applicationAttachBaseContext(Application application) {

	}

	@Override
	public void applicationOnCreate(Application application) {

		// The second and third preInit arguments are the app key and the channel. The key is read
		// from application metadata under a decrypted name, and the channel comes from
		// az.bDHQcAWZlXLlbF().
		UMConfigure.preInit(
				application,
				DeviceUtils.getMetaData(application,
						HexDecryptUtils.decrypt(new byte[]{}, 112)),
				az.bDHQcAWZlXLlbF());
	}
	
	@Override
	public void onCreate(Activity activity) {

	}
	
	@Override
	public void onPageStart(String pageName) {
		// Page tracking is not gated by inited and is forwarded immediately.
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (!inited)
			return;
		
		MobclickAgent.onKillProcess(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if (!inited)
			return;
		
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (!inited)
			return;
		
		MobclickAgent.onPause(activity);
	}
	
	@Override
	public void onActivityResult(
			Activity activity, int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void event(Context context, String eventId) {

		event(context, eventId, (HashMap<String, String>) null);
	}

	@Override
	public void event(Context context, String eventId, String label) {

		// The label is stored with the event id itself as its key, then sent down the same path as
		// a map event.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(eventId, label);
		event(context, eventId, map);
	}

	@Override
	public void eventValue(Context context, String eventId, HashMap<String, String> values, int value) {

		MobclickAgent.onEventValue(context, eventId, values, value);
	}

	@Override
	public void event(Context context, String eventId, HashMap<String, String> values) {
		// The caller's map goes through buildBaseParams, and only the returned map is used from
		// here on, including in the debug log.
		HashMap attrMap = AnalyticsTracker.buildBaseParams(values);
		
		LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 14),
				Base64DecryptUtils.decrypt(new byte[]{}, 248) + eventId
				+ Base64DecryptUtils.decrypt(new byte[]{}, 84) + attrMap);

		// For one decrypted event id, a string attribute is replaced by its integer value under a
		// decrypted key.
		if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 109))) {
			if (attrMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
				try {
					String numberText = (String) attrMap.get(HexDecryptUtils.decrypt(new byte[]{}, 159));
					// The removal runs before parseInt is evaluated. A null or non-numeric value
					// therefore throws after the entry is gone, leaving neither the old nor the
					// new entry in the map.
					attrMap.remove(Base64DecryptUtils.decrypt(new byte[]{}, 63));
					attrMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), Integer.parseInt(numberText));
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			}
		}
		
		// An empty attribute map is sent as null rather than as an empty map.
		if (attrMap.size() == 0) {
			MobclickAgent.onEventObject(context, eventId, null);
		} else {
			MobclickAgent.onEventObject(context, eventId, attrMap);
		}
	}

	@Override
	public void bonus(double amount, int type) {

		UMGameAgent.bonus(amount, type);
	}

	@Override
	public void profileSignIn(String userId) {

		MobclickAgent.onProfileSignIn(userId);
	}

	@Override
	public void profileSignIn(String provider, String userId) {

		MobclickAgent.onProfileSignIn(provider, userId);
	}

	@Override
	public void profileSignOff() {

		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void pay(double amount, double coinAmount, int source) {

		// Both pay overloads pass through convertPayType, so the raw source never reaches
		// UMGameAgent.
		int payType = convertPayType(source);
		UMGameAgent.pay(amount, coinAmount, payType);
	}

	@Override
    public void pay(double amount, String orderId, int item, double itemPrice, int source) {

		int payType = convertPayType(source);
	    UMGameAgent.pay(amount, orderId, item, itemPrice, payType);
    }
	
	@Override
	public void buy(String item, int amount, double price) {

		UMGameAgent.buy(item, amount, price);
	}

	@Override
	public void use(String item, int amount, double price) {

		UMGameAgent.use(item, amount, price);
	}

	@Override
	public void bonus(String item, int amount, double price, int source) {

		// Unlike pay, this bonus forwards source unchanged.
		UMGameAgent.bonus(item, amount, price, source);
	}

	@Override
	public void startLevel(String level) {

		UMGameAgent.startLevel(level);
	}

	@Override
	public void finishLevel(String level, String status) {

		// Only the level is passed to UMGameAgent; status here, and reason in failLevel, are not
		// forwarded.
		UMGameAgent.finishLevel(level);
	}

	@Override
	public void failLevel(String level, String reason) {

		UMGameAgent.failLevel(level);
	}

	@Override
	public void setPlayerLevel(int level) {

		UMGameAgent.setPlayerLevel(level);
	}

	@Override
	public void setOpenGLContext(GL10 gl) {

	}

	@Override
	public void setDebugMode(boolean enabled) {

	}

	@Override
	public void setFirstLaunchEvent(Context context, List<String> eventIds) {
		MobclickAgent.setFirstLaunchEvent(context, eventIds);
	}

	// Maps the pay source ranges onto Umeng's pay type range, falling back to 1.
	private static int convertPayType(int source) {
		int payType;
		// Sources 1–29 map to 21–49 and sources 100–149 map to 50–99. For example, 5 becomes 25
		// and 120 becomes 70, while 0, 30 or 150 fall back to 1.
		if (source >= 1 && source <= 29) {
			payType = source + 20;
		} else if (source >= 100 && source < 150) {
			payType = source + 50 - 100;
		} else {
			payType = 1;
		}

		// This final guard keeps the result within 1–99 whatever the branches above produce.
		if (payType <= 0 || payType >= 100) {

			payType = 1;
		}

		return payType;
	}
	
	public static String[] getTestDeviceInfo(Context context){
		// Slot 0 holds the device id and slot 1 the MAC. A null context leaves both null.
		// Exceptions are swallowed, so if getMac throws, the id already read is kept and slot 1
		// stays null.
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				deviceInfo[1] = DeviceConfig.getMac(context);
			} catch (Exception e) {

			}
		}
		return deviceInfo;
	}
}
