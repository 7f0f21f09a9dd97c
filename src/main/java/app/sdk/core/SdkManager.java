/*
 * Acts as the central registry for SDK modules. loadRemoteConfig reads XML entries from an asset
 * named by a TrackingFacade key and collects distinct init and app class names, and
 * instantiateModule creates each class by reflection. SdkModule subclasses are kept in modules if
 * enabled, while ApplicationModule subclasses run initModule once and are not kept. Lifecycle,
 * event and payment calls then fan out to every kept module, followed by ModuleDispatcher for
 * timers and event logging. applicationOnCreate should come before init, because init uses the
 * class list and the Application that applicationOnCreate fills.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.shield.SecurityGuard;

import registry.SingletonRegistry;
import app.asset.cache.AssetLoader;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.tracking.facade.TrackingFacade;
import app.remoteconfig.SplashManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SdkManager extends SingletonRegistry {
    /**
     * Static, so the class name lists outlive any one instance; loadRemoteConfig clears and
     * refills both on each call.
     */
    private static final List<String> initClassNames = new ArrayList<>();
    private static final List<String> appClassNames = new ArrayList<>();
    /**
     * Fallback returned by getActiveFlag when reading the remote value fails; it is set only
     * through setActiveFlag.
     */
    private int activeFlag = 0;
    /**
     * Modules that passed isEnabled. The list is never cleared, so instantiating the same class
     * twice adds it twice.
     */
    private final List<SdkModule> modules = new ArrayList<>();
    /**
     * Guards init so the init-class modules and ModuleDispatcher are set up at most once.
     */
    private boolean initialized = false;
    private Application application = null;

    public static SdkManager getInstance() {
        return (SdkManager) SingletonRegistry.getInstance(SdkManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SdkModule module : modules) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (SdkModule module : modules) {
            module.onActivityCreate(activity);
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 41));
        ModuleDispatcher.getInstanceMap().onActivityCreate();
    }

    public void activityOnDestroy(Activity activity) {
        for (SdkModule module : modules) {
            module.onActivityDestroy(activity);
        }
        ModuleDispatcher.getInstanceMap().onMainActivityDestroy(activity);
    }

    public void activityOnPause(Activity activity) {
        for (SdkModule module : modules) {
            module.onActivityPause(activity);
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 127));
        ModuleDispatcher.getInstanceMap().onPause();
    }

    public void activityOnResume(Activity activity) {
        for (SdkModule module : modules) {
            module.onActivityResume(activity);
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 205));
        ModuleDispatcher.getInstanceMap().onResume();
    }

    /**
     * Only stores the Application; modules are not loaded until applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application onCreate, Context baseContext) {
        this.application = onCreate;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 233));
    }

    public void applicationOnCreate(Application onCreate) {
        // Order matters: the Application must be stored before loadRemoteConfig, which returns
        // early with empty lists when it is null. It must also be stored before instantiateModule,
        // which passes it to isEnabled and initModule.
        this.application = onCreate;
        loadRemoteConfig();
        // Only app-level class names are instantiated here; init-level names wait for init. The
        // log then reports both list sizes, for example 2 and 1 for two app classes and one init
        // class.
        Iterator iterator = appClassNames.iterator();
        while (iterator.hasNext()) {
            instantiateModule((String) iterator.next());
        }
        String s = HexDecryptUtils.decrypt(new byte[]{}, 9);
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 107));
        sb.append(appClassNames.size());
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 60));
        sb.append(initClassNames.size());
        LogUtils.debug(s, sb.toString());
    }

    public void event(String event, String p1) {
        for (SdkModule module : modules) {
            module.onEventWithValue(getApplication(), event, p1);
        }
    }

    public void event(String event, HashMap<String, String> hashMap) {
        // A null map is treated as empty, so downstream code always receives a map.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        sb.append(event);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 165));
        sb.append(hashMap.toString());
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), sb.toString());
        // Works on a copy so modules cannot change the caller's map. Each module also gets its own
        // copy, so one module's edits never reach another.
        HashMap<String, String> newMap = new HashMap<>();
        try {
            if (hashMap.size() > 0) {
                newMap.putAll(hashMap);
            }
            for (SdkModule module : modules) {
                module.onEventWithParams(getApplication(), event, new HashMap<>(newMap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(event, newMap);
        EventTracker.getInstance().trackEvent(event, newMap);
    }

    /**
     * Prefers the remote config value and saves it through ModuleDispatcher; an empty value falls
     * back to an int read from MmkvStore, default 0. Any failure, including a non-numeric value
     * where parseInt throws, returns the in-memory activeFlag instead.
     */
    public int getActiveFlag() {
        try {
            String value = SplashManager.getInstance().getConfigString(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            if (!TextUtils.isEmpty(value)) {
                int activeFlag = Integer.parseInt(value);
                ModuleDispatcher.getInstanceMap().saveActiveFlag(activeFlag);
                return activeFlag;
            }
            return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 67), 0);
        } catch (Throwable e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 7));
            sb.append(e);
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 238), sb.toString());
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 81));
        // The flag is set before any setup, so a second call returns early even if the setup below
        // throws.
        if (initialized) {
            return;
        }
        initialized = true;
        SecurityGuard.initGuard();
        loadInitClasses();
        ModuleDispatcher.getInstanceMap().init();
    }

    private void loadInitClasses() {
        for (String className : initClassNames) {
            instantiateModule(className);
        }
    }

    /**
     * Returns true when the class was instantiated as either module kind, even if isEnabled
     * rejected it. Null names, unrelated classes and reflection failures return false. An
     * ApplicationModule's initModule result is ignored.
     */
    private boolean instantiateModule(String className) {
        if (className == null) {
            return false;
        }
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 91), className);
        try {
            Class<SdkModule> moduleBase = SdkModule.class;
            Class<?> moduleClass = Class.forName(className);
            if (moduleBase.isAssignableFrom(moduleClass)) {
                // newInstance needs a public no-argument constructor; otherwise the exception is
                // caught and false is returned.
                SdkModule module = (SdkModule) moduleClass.newInstance();
                if (module.isEnabled(application)) {
                    modules.add(module);
                }
                return true;
            } else if (ApplicationModule.class.isAssignableFrom(moduleClass)) {
                ApplicationModule appModule = (ApplicationModule) moduleClass.newInstance();
                appModule.initModule(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Reads the module class names from the XML entries of the configured file
    private void loadRemoteConfig() {
        // Both lists are emptied first, so a missing Application or a failure below leaves them
        // empty or partly filled rather than holding stale names.
        initClassNames.clear();
        appClassNames.clear();
        if (application == null) {
            return;
        }
        String instanceName;
        try {
            // The asset name comes from a TrackingFacade key; if reading it throws, no modules are
            // configured.
            instanceName = TrackingFacade.getInstanceMap().readKey(HexDecryptUtils.decrypt(new byte[]{}, 16));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 171);
        List<String> configs;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 61));
            sb.append(instanceName);
            LogUtils.debug(tag, sb.toString());
            configs = AssetLoader.loadEntries(application, instanceName);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String s = HexDecryptUtils.decrypt(new byte[]{}, 86);
        try {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 205));
            sb2.append(configs.size());
            LogUtils.debugTagged(s, sb2.toString());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Refuse external entities where the parser supports it
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            factory.setExpandEntityReferences(false);
            // One malformed entry throws out of the whole loop, so later entries are not read,
            // though names from earlier entries are kept.
            for (int i = 0; i < configs.size(); i++) {
                String configXml = configs.get(i);
                Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(configXml.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    // Only the first matching element anywhere under the root is used, and its
                    // full text content becomes the class name as is; a name repeated across
                    // entries is added once.
                    Element initNodes = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 175)).item(0);
                    if (initNodes != null) {
                        if (!initClassNames.contains(initNodes.getTextContent())) {
                            initClassNames.add(initNodes.getTextContent());
                        }
                    }
                    Element appNodes = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 65)).item(0);
                    if (appNodes != null) {
                        if (!appClassNames.contains(appNodes.getTextContent())) {
                            appClassNames.add(appNodes.getTextContent());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isQueryEventTrigger(String event) {
        return EventTracker.getInstance().isEventTriggered(event);
    }

    /**
     * Logs the event and hands it to ModuleDispatcher, which forwards it to TrackingManager; event
     * calls this after the modules, passing the copied map.
     */
    public void keyBehaviorEvent(String event, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 249));
        sb.append(event);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 2));
        sb.append(hashMap);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 151), sb.toString());
        ModuleDispatcher.getInstanceMap().event(event, hashMap);
    }

    /**
     * Both pay overloads forward their arguments unchanged to every enabled module.
     */
    public void pay(double p0, double p1, int p2) {
        for (SdkModule module : modules) {
            module.onPayAmount(p0, p1, p2);
        }
    }

    public void pay(double p0, String p1, int p2, double p3, int p4) {
        for (SdkModule module : modules) {
            module.onPay(p0, p1, p2, p3, p4);
        }
    }

    /**
     * These query methods read persisted counters, flags and times through EventTracker, keyed by
     * the given ad type or event name.
     */
    public int queryAdTypeDisPlayCount(String event) {
        return EventTracker.getInstance().getAdDisplayCount(event);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String event) {
        return EventTracker.getInstance().getAdIgnoreOutsideCount(event);
    }

    public long queryEventTriggerNewTime(String event) {
        return EventTracker.getInstance().getEventTriggerTime(event);
    }

    public void registerMonitorEvent(ArrayList<String> events) {
        EventTracker.getInstance().registerMonitorEvents(events);
    }

    /**
     * Updates the in-memory fallback and persists the value. It does not change what getActiveFlag
     * returns while the remote config supplies a value.
     */
    public void setActiveFlag(int i) {
        activeFlag = i;
        ModuleDispatcher.getInstanceMap().saveActiveFlag(activeFlag);
    }

    public void setAppointEventListener(EventTracker.EventListener listener) {
        EventTracker.getInstance().setEventListener(listener);
    }
}
