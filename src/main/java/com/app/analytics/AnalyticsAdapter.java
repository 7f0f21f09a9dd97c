/*
 * Connects the SdkModule callbacks to the Umeng game and event APIs. isEnabled calls
 * AnalyticsTracker.initSdk, and the two payment callbacks pass straight to UMGameAgent.pay.
 * onEventWithParams picks a message type from the event name and copies the params into a typed
 * map with extra fields added. It converts that map with AnalyticsTracker.convertParams and sends
 * it through MobclickAgent.onEventObject under a name built from these pieces. The value,
 * configure and activity callbacks have empty bodies.
 */
package com.app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import sdk.analytics.umeng.AnalyticsTracker;
import app.sdk.core.SdkModule;
import app.asset.cache.LogUtils;

import java.util.HashMap;

public class AnalyticsAdapter extends SdkModule {
  private static final String TAG = null;

  /**
   * initSdk runs on every call, and the result is true whenever initSdk returns normally.
   */
  @Override public boolean isEnabled(Context context) {
    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[] {}, 188), HexDecryptUtils.decrypt(new byte[] {}, 174));
    AnalyticsTracker.initSdk(context);
    return true;
  }

  /**
   * All five arguments pass to UMGameAgent.pay unchanged and in the same order.
   */
  @Override public void onPay(double i, String s, int i1, double v, int i2) {
    UMGameAgent.pay(i, s, i1, v, i2);
  }

  @Override public void onEventWithParams(Context context, String evtname, HashMap<String, String> params) {
    LogUtils.debug(HexDecryptUtils.decrypt(new byte[] {}, 136), Base64DecryptUtils.decrypt(new byte[] {}, 186) + evtname);
    // msgtype stays empty when evtname matches none of the six names below, which later sends the
    // event under its own name; equals is case-sensitive and the first match wins.
    String msgtype = "";
    HashMap<String, Object> kv = new HashMap<>();

    // Map the incoming event name to its message type
    if (evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 137))) {
      msgtype = Base64DecryptUtils.decrypt(new byte[] {}, 50);
    } else if (evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 26))) {
      msgtype = HexDecryptUtils.decrypt(new byte[] {}, 1);
    } else if (evtname.equals(HexDecryptUtils.decrypt(new byte[] {}, 84))) {
      msgtype = HexDecryptUtils.decrypt(new byte[] {}, 45);
    } else if (evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 3))) {
      msgtype = Base64DecryptUtils.decrypt(new byte[] {}, 240);
    } else if (evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 135))) {
      msgtype = Base64DecryptUtils.decrypt(new byte[] {}, 204);
    } else if (evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 70))) {
      msgtype = Base64DecryptUtils.decrypt(new byte[] {}, 243);
    }

    // Copy parameters, converting matching keys to integers where possible
    for (String s : params.keySet()) {
      // One key is skipped, so it never reaches kv or the sent event.
      if (HexDecryptUtils.decrypt(new byte[] {}, 0).equals(s)) continue;
      String value = params.get(s);
      // Keys containing a given substring with non-empty values are parsed as Integer: "42" is
      // stored as Integer 42, while "4.2" throws and is stored as the string "4.2"; empty or null
      // values are stored as they are.
      if ((s.contains(HexDecryptUtils.decrypt(new byte[] {}, 201))) && !TextUtils.isEmpty(value)) {
        try {
          Integer val = Integer.valueOf(value);
          kv.put(s, val);
        } catch (Exception e) {
          kv.put(s, value);
        }
      } else {
        kv.put(s, value);
      }
    }

    // These fields are put after the copy, so they replace any param with the same key.
    kv.put(HexDecryptUtils.decrypt(new byte[] {}, 27), az.THpJhmxxxeEMkkD());
    kv.put(HexDecryptUtils.decrypt(new byte[] {}, 96), az.heuPzgyziCFpn());
    kv.put(Base64DecryptUtils.decrypt(new byte[] {}, 151), az.xttRoplBuQrE());
    // The two optional fields are added only when their value is non-empty.
    if (!TextUtils.isEmpty(az.Jndyjm())) kv.put(HexDecryptUtils.decrypt(new byte[] {}, 112), az.Jndyjm());
    if (!TextUtils.isEmpty(az.YziuJMYRcArdlLCPzFm())) kv.put(HexDecryptUtils.decrypt(new byte[] {}, 245), az.YziuJMYRcArdlLCPzFm());
    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[] {}, 79), Base64DecryptUtils.decrypt(new byte[] {}, 224) + evtname + Base64DecryptUtils.decrypt(new byte[] {}, 114) + msgtype + Base64DecryptUtils.decrypt(new byte[] {}, 111) + kv.toString());

    // umpr is what every branch sends; kv itself only reaches the debug call.
    HashMap<String, Object> umpr = AnalyticsTracker.convertParams(kv);
    if (msgtype.length() > 0) {
      // These three event names send an extra event before the general one, so they produce two
      // onEventObject calls; a missing params key puts "null" into the name.
      if (evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 211)) || evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 121)) || evtname.equals(Base64DecryptUtils.decrypt(new byte[] {}, 126))) {
        MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[] {}, 221) + params.get(HexDecryptUtils.decrypt(new byte[] {}, 7)) + Base64DecryptUtils.decrypt(new byte[] {}, 131) + msgtype, umpr);
      }

      String deviceName = params.get(Base64DecryptUtils.decrypt(new byte[] {}, 154));
      // When msgtype contains the given substring, a fixed string replaces the value from params;
      // otherwise a missing key puts "null" into the name.
      if (msgtype.contains(Base64DecryptUtils.decrypt(new byte[] {}, 89))) deviceName = HexDecryptUtils.decrypt(new byte[] {}, 237);

      MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[] {}, 22) + params.get(Base64DecryptUtils.decrypt(new byte[] {}, 176)) + Base64DecryptUtils.decrypt(new byte[] {}, 41) + deviceName + Base64DecryptUtils.decrypt(new byte[] {}, 180) + msgtype, umpr);
    } else {
      // Unmatched event names go out under their own name with the converted params.
      MobclickAgent.onEventObject(context, evtname, umpr);
    }
  }

  @Override public void onEventWithValue(Context context, String s, String s1) {

  }

  @Override public void onPayAmount(double v, double v1, int i) {
    UMGameAgent.pay(v, v1, i);
  }

  @Override public void onActivityResume(Activity activity) {

  }

  @Override public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

  }

  @Override public void onActivityCreate(Activity activity) {

  }

  @Override public void onActivityDestroy(Activity activity) {

  }

  @Override public void onActivityPause(Activity activity) {

  }

  @Override public void onConfigure(Context context, String s) {

  }
}
