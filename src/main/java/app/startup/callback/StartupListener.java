/*
 * Callback told when a startup task starts, with its task and app details.
 */
package app.startup.callback;

import app.startup.model.AppInfo;
import app.startup.model.TaskInfo;

public interface StartupListener {
    void onTaskStart(TaskInfo taskInfo, AppInfo appInfo);
}
