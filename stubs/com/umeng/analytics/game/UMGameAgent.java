/*
 * Each call is flattened into one string of the method name and then each argument after a space,
 * so pay(10.0, 100.0, 1) is kept as "pay 10.0 100.0 1". Readers can iterate the copy-on-write list
 * while calls append.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Umeng game analytics API (an analytics back end that can't be had here): each call is kept in
 * memory ({@link #events}: the method and its arguments) and logged; nothing is sent.
 */
public final class UMGameAgent {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private UMGameAgent() {
    }

    private static void keep(String method, Object... args) {
        StringBuilder line = new StringBuilder(method);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        events.add(line.toString());
        Log.i("UMGameAgent", line.toString());
    }

    public static void init(Context context) {
        keep("init", context.getPackageName());
    }

    public static void pay(double money, double coin, int source) {
        keep("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        keep("pay", money, item, number, price, source);
    }

    public static void buy(String item, int number, double price) {
        keep("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        keep("use", item, number, price);
    }

    public static void bonus(double coin, int trigger) {
        keep("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        keep("bonus", item, number, price, trigger);
    }

    public static void startLevel(String level) {
        keep("startLevel", level);
    }

    public static void finishLevel(String level) {
        keep("finishLevel", level);
    }

    public static void failLevel(String level) {
        keep("failLevel", level);
    }

    public static void setPlayerLevel(int level) {
        keep("setPlayerLevel", level);
    }
}
