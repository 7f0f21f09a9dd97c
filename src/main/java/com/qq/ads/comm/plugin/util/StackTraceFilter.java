/*
 * Holds tag lists, per-tag counters, a report JSON object and an enabled flag. Every method body
 * forwards its arguments to a gdtadv result call, chosen by a numeric index and the return type.
 * Instance methods pass 0 and this; static ones pass 1 and take the filter as an explicit argument
 * where they have one. Construction runs initTags, so creating Holder.INSTANCE makes that bridge
 * call when Holder is first initialized.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.AdReportInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

// Method bodies are dispatched by index to the native gdtadv bridge.
public class StackTraceFilter {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 75);
    public String[] defaultTags;
    public String[] sdkTags;
    public String[] configTags;
    public JSONObject reportData;
    public String[] extraTags;
    /**
     * Concurrent collection types, so tags and counts can be read and updated from several threads
     * without outside locking.
     */
    public CopyOnWriteArrayList<String> tags;
    public ConcurrentHashMap<String, Integer> tagCounts;
    public boolean enabled;

    /**
     * This class assigns none of its fields itself; they are filled only by whatever index 291
     * does.
     */
    public StackTraceFilter() {
        initTags();
    }

    private void logEvent(int i, String str, String str2, int i2, AdReportInfo adReportInfo) {
        gdtadv.getVresult(278, 0, this, i, str, str2, i2, adReportInfo);
    }

    private void logMessage(String str, String str2) {
        gdtadv.getVresult(279, 0, this, str, str2);
    }

    private void logTag(String str, String str2, String str3, int i) {
        gdtadv.getVresult(280, 0, this, str, str2, str3, i);
    }

    private boolean matchStack(int i, StackTraceElement[] elements, String str, String[] strArr, int i2) {
        return gdtadv.getZresult(281, 0, this, i, elements, str, strArr, i2);
    }

    /**
     * These are public static counterparts of the private matchStack and matchTrace signatures.
     * They take the filter explicitly and forward under their own indices, 282 and 283, instead of
     * calling the private methods.
     */
    public static boolean accessMatchStack(StackTraceFilter filter, int i, StackTraceElement[] elements, String str, String[] strArr, int i2) {
        return gdtadv.getZresult(282, 1, filter, i, elements, str, strArr, i2);
    }

    public static boolean accessMatchTrace(StackTraceFilter filter, StackTraceElement[] elements, String str, int i) {
        return gdtadv.getZresult(283, 1, filter, elements, str, i);
    }

    private boolean matchTrace(StackTraceElement[] elements, String str, int i) {
        return gdtadv.getZresult(284, 0, this, elements, str, i);
    }

    private boolean appendStack(StackTraceElement[] elements, StringBuilder builder, boolean z, String str) {
        return gdtadv.getZresult(285, 0, this, elements, builder, z, str);
    }

    /**
     * Static accessor for a tag array of the given filter, forwarded under index 286; the result
     * is cast to String[] without a check.
     */
    public static String[] getTagArray(StackTraceFilter filter) {
        return (String[]) gdtadv.getobjresult(286, 1, filter);
    }

    private void reportMessage(String str, String str2) {
        gdtadv.getVresult(287, 0, this, str, str2);
    }

    private void reportTag(String str, String str2, String str3, int i) {
        gdtadv.getVresult(288, 0, this, str, str2, str3, i);
    }

    /**
     * Forwards to index 289 rather than reading Holder.INSTANCE directly.
     */
    public static StackTraceFilter getInstance() {
        return (StackTraceFilter) gdtadv.getobjresult(289, 1);
    }

    private void removeTag(String str) {
        gdtadv.getVresult(290, 0, this, str);
    }

    private void initTags() {
        gdtadv.getVresult(291, 0, this);
    }

    private void parseConfig(String str) {
        gdtadv.getVresult(292, 0, this, str);
    }

    /**
     * The counter methods each forward under a separate index, and their int results come straight
     * from getIresult.
     */
    public int increaseCount(String str) {
        return gdtadv.getIresult(293, 0, this, str);
    }

    public void reset() {
        gdtadv.getVresult(294, 0, this);
    }

    public void setCount(String str, int i) {
        gdtadv.getVresult(295, 0, this, str, i);
    }

    public int getTagCount() {
        return gdtadv.getIresult(296, 0, this);
    }

    public int getCount(String str) {
        return gdtadv.getIresult(297, 0, this, str);
    }

    /**
     * INSTANCE is created when Holder is first loaded, so its constructor, and with it initTags,
     * runs at that point. The field is public and non-final, so other code can replace it.
     */
    public static class Holder {
        public static StackTraceFilter INSTANCE = new StackTraceFilter();

        public static StackTraceFilter get() {
            return INSTANCE;
        }
    }
}
