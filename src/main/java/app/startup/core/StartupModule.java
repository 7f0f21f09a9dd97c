/*
 * Connects the startup lifecycle to StartupManager. Attaching the context starts its init, and
 * deferred init hands over a listener that forwards onFinish to the given FinishCallback.
 * onApplicationCreate does nothing.
 */
package app.startup.core;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.startup.asset.common.init.callback.FinishCallback;
import app.startup.asset.common.init.task.DeferredInitializer;

@ServiceImpl
public class StartupModule implements DeferredInitializer {

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onAttachContext(Context context) {
        StartupManager.getShared().init();
    }

    @Override
    public void onDeferredInit(final FinishCallback finishCallback) {
        StartupManager.getShared().setFinishListener(new StartupManager.OnFinishListener() {
            @Override
            public void onFinish() {
                // A null callback is accepted, and the finish event is then dropped.
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
    }
}
