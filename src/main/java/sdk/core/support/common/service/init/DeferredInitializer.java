package sdk.core.support.common.service.init;

import android.app.Application;
import android.content.Context;

import app.startup.asset.common.init.callback.FinishCallback;

/**
 * A module started with the application: attach, create, and a deferred part that reports its finish.
 */
public interface DeferredInitializer {
    void onApplicationCreate(Application application);

    void onAttachContext(Context context);

    void onDeferredInit(FinishCallback finishCallback);
}
