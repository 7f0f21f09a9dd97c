package app.launch;

import android.content.Context;

/**
 * 启动用Launcher
 */
public interface Launcher {

    /**
     * 启动
     *
     * @param context     context
     * @param deeplink    deeplink
     * @param packageName packageName
     * @return 是否成功
     */
    boolean launch(Context context, String deeplink, String packageName);
}
