/*
 * Resolves resource names to ids in the app's own package; each public method fixes the resource
 * type that is passed to getIdentifier.
 */
package app.util;

import android.content.Context;

import app.launcher.AppContext;

/**
 * 按名称查找应用资源 id（名称找不到时为 0）
 * 各方法名与查找的资源类型依调用方对结果的用法而定
 */
public final class ResourceLookup {
    private static int lookup(String name, String type) {
        Context context = AppContext.getAppContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 布局 */
    public static int getIdId(String name) {
        // Searches layouts only: a name that exists only as a view id or drawable gives 0 here.
        return lookup(name, "layout");
    }

    /** 视图 id */
    public static int getStyleId(String name) {
        return lookup(name, "id");
    }

    /** 图片 */
    public static int getLayoutId(String name) {
        return lookup(name, "drawable");
    }

    /** 颜色 */
    public static int getDrawableId(String name) {
        return lookup(name, "color");
    }

    /** 动画 */
    public static int getMenuId(String name) {
        return lookup(name, "anim");
    }

    /** 主题样式 */
    public static int getXmlId(String name) {
        return lookup(name, "style");
    }
}
