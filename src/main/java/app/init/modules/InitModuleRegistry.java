/*
 * Builds a fixed, ordered list of init module classes, then initAll creates each one by reflection
 * and hands its init to the thread pool or to the UI thread depending on isAsync. Both paths are
 * asynchronous, so list order fixes only the order of submission, not the order in which modules
 * finish.
 */
package app.init.modules;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;
import app.util.ThreadPools;
import app.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

public class InitModuleRegistry {
    /**
     * Filled lazily on the first getModuleClasses call and reused on later calls.
     */
    public static List<Class<? extends InitModule>> moduleClasses;

    /**
     * Queues init on the shared executor and returns at once without waiting.
     */
    public static void runOnWorker(InitModule module, Application application) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (module != null) {
                    module.init(application);
                }
            }
        });
    }

    public static void runOnUi(InitModule component, Application application) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (component != null) {
                    component.init(application);
                }
            }
        });
    }

    public static List<Class<? extends InitModule>> getModuleClasses() {
        if (moduleClasses == null) {
            moduleClasses = new ArrayList<>();
            moduleClasses.add(MarketSdkInit.class);
            moduleClasses.add(AdSdkInit.class);
            moduleClasses.add(CoreSdkInit.class);
            moduleClasses.add(NetworkReceiverInit.class);
            moduleClasses.add(DebugReceiverInit.class);
            moduleClasses.add(AdServiceInit.class);
            moduleClasses.add(LandingPageInit.class);
        }
        return moduleClasses;
    }

    public static void initAll(Application application) {
        List<Class<? extends InitModule>> clazzs = getModuleClasses();
        for (Class<? extends InitModule> cls : clazzs) {
            InitModule module = null;
            if (cls == null) {
                continue;
            }
            try {
                // newInstance needs an accessible no-argument constructor; a class that fails is
                // logged and skipped, so the remaining modules still run.
                module = cls.newInstance();
            } catch (Exception e) {
                String errMsg = e.getMessage();
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 253), errMsg);
            }
            if (module == null) {
                continue;
            }
            // For example, MarketSdkInit returns false and goes to runOnUi, while AdSdkInit
            // returns true and goes to the executor.
            boolean runInUiThread = !module.isAsync();
            if (runInUiThread) {
                runOnUi(module, application);
            } else {
                runOnWorker(module, application);
            }
        }
    }
}
