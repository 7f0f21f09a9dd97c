package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Looks up the app's resources by name (0 when there is none). */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return lookup(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return lookup(context, name, "id");
    }

    /** Same lookup as {@link #getId}. */
    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return lookup(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return lookup(context, name, "color");
    }

    /** The string resource of that name, "" when there is none. */
    public static String getString(Context context, String name) {
        int id = lookup(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    private static int lookup(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
