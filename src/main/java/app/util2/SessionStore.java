/*
 * Stores the session id in the SessionConfig shared preferences of DataSDK.application. While the
 * singleton's prefs and editor fields are null, as they start, getPrefs and getEditor fetch fresh
 * objects from the application on each call. setSessionId writes the value with commit.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * Session信息
 */
public class SessionStore {

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    /**
     * Holder's static instance is created when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static SessionStore me = new SessionStore();

        public static SessionStore getInstance() {
            return me;
        }
    }

    /**
     * get preferences.
     */
    public static SharedPreferences getPrefs() {
        SharedPreferences sPrer = getInstance().prefs;
        if (null == sPrer) {
            sPrer = DataSDK.application.getSharedPreferences("SessionConfig", Context.MODE_PRIVATE);
        }
        return sPrer;
    }

    /**
     * get editor.
     */
    public static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor editor = getInstance().editor;
        if (null == editor) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    /**
     * 获取SessionId
     */
    public static String getSessionId() {
        // Returns an empty string when no id has been saved yet.
        return getPrefs().getString("SessionId", "");
    }

    /**
     * 获取实例
     */
    public static SessionStore getInstance() {
        return Holder.getInstance();
    }

    /**
     * 设置SessionId
     */
    public static void setSessionId(String sessionId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("SessionId", sessionId);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }
}
