/*
 * Stand-in for the outside tracking SDK's settings holder (com.reyun.tracking.utils.az).
 * Only the members the app calls. Every setting is kept in one SharedPreferences file of the running
 * application: a getter returns what its setter stored (the setters are paired with the getters in the
 * order the debug settings screen reads and writes them), or 0 / "" when nothing was stored.
 */
package com.reyun.tracking.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public final class az {
    private static SharedPreferences prefs() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("tracking_settings", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String QowmfP() {
        return get("QowmfP");
    }

    public static void hAIweYHZVBLzKHC(String value) {
        set("QowmfP", value);
    }

    public static String PcFYXcfDeIXLuf() {
        return get("PcFYXcfDeIXLuf");
    }

    public static void LoliynDLWcpDMwdlW(String value) {
        set("PcFYXcfDeIXLuf", value);
    }

    public static String i11iI1i() {
        return get("i11iI1i");
    }

    public static void i1111iI1(String value) {
        set("i11iI1i", value);
    }

    public static String iI1i1iIi() {
        return get("iI1i1iIi");
    }

    public static void iIIIIi1(String value) {
        set("iI1i1iIi", value);
    }

    public static String iIiiI1Ii() {
        return get("iIiiI1Ii");
    }

    public static void IiiIiii(String value) {
        set("iIiiI1Ii", value);
    }

    public static String i1iIiiII() {
        return get("i1iIiiII");
    }

    public static void iiiI111I(String value) {
        set("i1iIiiII", value);
    }

    public static String i11ii() {
        return get("i11ii");
    }

    public static void ii1i11ii(String value) {
        set("i11ii", value);
    }

    public static String i1I11I1() {
        return get("i1I11I1");
    }

    public static void iiiI1Ii1(String value) {
        set("i1I11I1", value);
    }

    public static String ADipqfLAosJ() {
        return get("ADipqfLAosJ");
    }

    public static void ii1Ii1I1(String value) {
        set("ADipqfLAosJ", value);
    }

    public static String YjosvX() {
        return get("YjosvX");
    }

    public static void i1Iii111(String value) {
        set("YjosvX", value);
    }

    public static int mqmTvYYRQnKBTO() {
        return prefs().getInt("mqmTvYYRQnKBTO", 0);
    }

    public static void cRRkjF(int value) {
        prefs().edit().putInt("mqmTvYYRQnKBTO", value).apply();
    }

    public static int QsYuwY() {
        return prefs().getInt("QsYuwY", 0);
    }

    /** the SDK's clock, in milliseconds */
    public static long kYwgTjLAbkmZRARp() {
        return System.currentTimeMillis();
    }

    public static String rWdxzcZFdiGx(String defValue) {
        return prefs().getString("rWdxzcZFdiGx", defValue);
    }

    public static String ouClwSOsyUJzJsGCgNB(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String iiii1i(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] i111IiI(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String DewT() {
        return get("DewT");
    }

    public static String DtXUJRfpkVnXkFfCfIE() {
        return get("DtXUJRfpkVnXkFfCfIE");
    }

    public static String GxgLuITqbOH() {
        return get("GxgLuITqbOH");
    }

    public static String Jndyjm() {
        return get("Jndyjm");
    }

    public static String LjAJhEKKoqiv() {
        return get("LjAJhEKKoqiv");
    }

    public static String MUCvri() {
        return get("MUCvri");
    }

    public static String MqZKdQonN() {
        return get("MqZKdQonN");
    }

    public static String PEdNBHhJ() {
        return get("PEdNBHhJ");
    }

    public static String RHByebvpx() {
        return get("RHByebvpx");
    }

    public static String THpJhmxxxeEMkkD() {
        return get("THpJhmxxxeEMkkD");
    }

    public static String UOXfEbYMTNNUjt() {
        return get("UOXfEbYMTNNUjt");
    }

    public static String XxqSvSQFGJUKjTipVut() {
        return get("XxqSvSQFGJUKjTipVut");
    }

    public static String YziuJMYRcArdlLCPzFm() {
        return get("YziuJMYRcArdlLCPzFm");
    }

    public static String bDHQcAWZlXLlbF() {
        return get("bDHQcAWZlXLlbF");
    }

    public static String heuPzgyziCFpn() {
        return get("heuPzgyziCFpn");
    }

    public static String i1iIIiiI() {
        return get("i1iIIiiI");
    }

    public static String iIIii1ii() {
        return get("iIIii1ii");
    }

    public static String niMMdU() {
        return get("niMMdU");
    }

    public static String nsdkmA() {
        return get("nsdkmA");
    }

    public static String pJjXvAZ() {
        return get("pJjXvAZ");
    }

    public static String ptHYqvZghJXxlzuHeX() {
        return get("ptHYqvZghJXxlzuHeX");
    }

    public static String rTQsmvBxXOOBUSjV() {
        return get("rTQsmvBxXOOBUSjV");
    }

    public static String uVrJkU() {
        return get("uVrJkU");
    }

    public static String vLXcBDQEqHFDCqBKS() {
        return get("vLXcBDQEqHFDCqBKS");
    }

    public static String weGxK() {
        return get("weGxK");
    }

    public static String xttRoplBuQrE() {
        return get("xttRoplBuQrE");
    }
}
