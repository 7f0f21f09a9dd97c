/*
 * Fans app lifecycle, purchase, level, page, profile and custom-event calls out to a list of
 * AnalyticsAdapter plugins, and for level and custom events also to SdkManager. The plugin list is
 * filled only inside applicationAttachBaseContext: it reads string entries through AssetLoader,
 * parses each as XML, takes one class name from each, and instantiates the classes that implement
 * AnalyticsAdapter. Calls made before that reach no plugin. init runs once per instance,
 * initialises the plugins and sends start events through event. The shared instance comes from
 * SingletonRegistry via getInstance.
 */
package com.x.cr;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.sdk.core.SdkManager;
import app.asset.cache.AssetLoader;
import app.asset.cache.InstallTimeTracker;
import app.asset.cache.MmkvStore;
import registry.SingletonRegistry;
import app.tracking.facade.TrackingFacade;
import sdk.analytics.AnalyticsAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsDispatcher extends SingletonRegistry {
    /**
     * Holds plugins in the order their class names first appeared in the entries. Every forwarding
     * method walks this list in that order.
     */
    private final List<AnalyticsAdapter> plugins = new ArrayList<>();
    /**
     * Holds -1 until trackSdkEvent first probes the SDK, then 0 if the probe threw and 1 if it
     * succeeded.
     */
    private int sdkState = -1;
    private boolean initialized = false;

    // Collects plugin class names from the XML entries and instantiates each one.
    private void loadPlugins(Context context){
        // Keeps the first-seen order of class names. The contains check drops a name that repeats
        // across entries, so each class is instantiated once per load.
        List<String> _className = new ArrayList<>();
        try {
            // Either a null or an empty entry list leaves no names, so no plugin is loaded.
            List<String> xx = AssetLoader.loadEntries(context,TrackingFacade.getInstanceMap().readKey(Base64DecryptUtils.decrypt(new byte[]{}, 249)));
            if (xx != null) {
                if(xx.size() == 0)  return;
                for (String mm : xx) {
                    // Each entry is parsed as its own XML document with a new builder.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // getBytes uses the platform default charset, so entries are decoded with that
                    // charset.
                    Document dt = db.parse(new ByteArrayInputStream(mm.getBytes()));
                    Element el = dt.getDocumentElement();
                    if (el != null) {
                        // Only the first matching element of each document is used. An entry
                        // without that element adds no name.
                        Element element = (Element) el.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 47)).item(0);
                        if (element != null && !_className.contains(element.getTextContent()))
                            _className.add(element.getTextContent());
                    }
                }

            }
        }catch (IOException e) {
            e.printStackTrace();
        }catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e){
            e.printStackTrace();
        }
        for (String index:_className){
            loadPlugin(index,context);
        }
    }
    private void loadPlugin(String className,Context context) {
        if(className == null)   return;
        // Plugin classes must be visible to the class loader that loaded this class.
        ClassLoader cl = getClass().getClassLoader();
        try {
            Class<? extends AnalyticsAdapter> pc = AnalyticsAdapter.class;
            Class<?> c = cl.loadClass(className);
            // A class that does not implement AnalyticsAdapter is skipped without any message.
            if (pc.isAssignableFrom(c)) {
                // newInstance needs an accessible no-argument constructor. Any failure here,
                // including a class that cannot be found, is swallowed by the empty catch, and
                // that plugin is simply absent.
                AnalyticsAdapter plugin = (AnalyticsAdapter)c.newInstance();
                this.plugins.add(plugin);
            }
        }catch (Exception e) {

        }
    }

    /**
     * The cast relies on SingletonRegistry returning an AnalyticsDispatcher for this class key.
     */
    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher)SingletonRegistry.getInstance(AnalyticsDispatcher.class);
    }

    // The SDK is probed once; events are forwarded only if it is available.
    public void trackSdkEvent(String event,HashMap<String, String> properties){
        // The probe runs only on the first call. Catching Throwable also covers linkage errors
        // when the SDK is absent, and these leave the state at 0, so later calls skip the SDK
        // without retrying.
        if (sdkState == -1){
            // Set before the attempt so that a failed probe stays recorded as 0.
            sdkState = 0;
            try {
                SdkManager.getInstance();
                sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (sdkState == 1) {
            SdkManager.getInstance().keyBehaviorEvent(event,properties);
        }
    }


    /**
     * Like every forwarding method below, this calls the plugins in list order with no catch. An
     * exception from one plugin propagates and the remaining plugins are not called.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }


    public void activityOnCreate(Activity activity) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onCreate(activity);
        }
    }


    public void activityOnDestroy(Activity activity) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onDestroy(activity);
        }
    }


    public void activityOnPause(Activity activity) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onPause(activity);
        }
    }


    public void activityOnResume(Activity activity) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onResume(activity);
        }
    }


    /**
     * Loads the plugins first so that the newly created plugins receive the attach call. Calling
     * this again appends fresh instances to the existing list.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.applicationAttachBaseContext(application);
        }
    }


    /**
     * Reaches plugins only if applicationAttachBaseContext already ran on this instance.
     */
    public void applicationOnCreate(Application application) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.applicationOnCreate(application);
        }
    }


    /**
     * The economy methods (bonus, buy, pay, use) go to the plugins only and send nothing to the
     * SDK.
     */
    public void bonus(double coin, int source) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.bonus(coin, source);
        }
    }


    public void bonus(String item, int amount, double price, int source) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.bonus(item, amount, price, source);
        }
    }


    public void buy(String item, int amount, double price) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.buy(item, amount, price);
        }
    }


    public void event(Context context, String eventName) {
        // Prefixed events are re-sent with elapsed seconds attached, capped at 40.
        if (!TextUtils.isEmpty(eventName) && eventName.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
            // For example, 55 elapsed seconds stores "40" plus a fixed extra pair, and 12 seconds
            // stores "12". In both cases the raw value is then added below.
            HashMap<String, String> properties = new HashMap();
            int seconds = InstallTimeTracker.getInstanceMap().getSecondsSinceSessionStart();
            if (seconds > 40) {
                String _seconds = Integer.toString(40);
                properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), _seconds);
                properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 255));
            } else {
                String _seconds = Integer.toString(seconds);
                properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 132), _seconds);
            }
            // The uncapped seconds are added whichever branch ran.
            String _seconds = Integer.toString(seconds);
            properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), _seconds);
            // The HashMap overload sends the event to the plugins and the SDK. The return keeps a
            // prefixed event from also being sent in plain form.
            event(context, eventName, properties);
            return;
        }
        // Null or empty names, and names without the prefix, land here and are sent with no
        // properties.
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.event(context, eventName);
        }
        trackSdkEvent(eventName,null);
    }


    public void event(Context context, String eventName, String properties) {
        // With null properties, a prefixed name still gets the elapsed-seconds properties through
        // the plain overload.
        if (properties == null) {
            event(context, eventName);
            return;
        }
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.event(context, eventName, properties);
        }
        // The SDK receives the property string as the value stored under the event name itself.
        HashMap<String, String> hashMap = new HashMap(1);
        hashMap.put(eventName, properties);
        trackSdkEvent(eventName,hashMap);
    }


    public void event(Context context, String eventName, HashMap<String, String> properties) {
        try {
            // A null map makes this copy throw, and the catch drops the event entirely. A plugin
            // exception also skips the remaining plugins and the SDK call.
            HashMap map = new HashMap(properties);
            Iterator localIterator = this.plugins.iterator();
            while (localIterator.hasNext()) {
                AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
                // Each plugin gets its own copy, so changes one plugin makes to its map never
                // reach another plugin or the SDK.
                plugin.event(context, eventName, new HashMap(map));
            }
            trackSdkEvent(eventName, new HashMap(map));
        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    /**
     * The same attributes map instance is passed to every plugin, and the SDK is not called.
     */
    public void eventValue(Context context, String event, HashMap<String, String> attributes, int counter) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.eventValue(context, event, attributes, counter);
        }
    }


    public void failLevel(String levelId, String score) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.failLevel(levelId, score);
        }
        // The SDK event name is a fixed prefix joined to levelId. A null levelId becomes the text
        // "null".
        trackSdkEvent(HexDecryptUtils.decrypt(new byte[]{}, 122)+ levelId,null);
    }


    public void finishLevel(String levelId, String score) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.finishLevel(levelId, score);
        }
        trackSdkEvent(HexDecryptUtils.decrypt(new byte[]{}, 177) + levelId, null);
    }


    public void init(Context context) {
        // The flag is set before the plugins are initialised. A later call therefore returns at
        // once, even if more plugins were loaded since.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.init(context);
        }
        // Reads a stored counter that defaults to 0. When it is 0, stores 1 and sends an extra
        // event before the per-start event.
        int launchCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 219), 0);
        if (launchCount == 0) {
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 123), 1);
            event(context, HexDecryptUtils.decrypt(new byte[]{}, 143));
        }
        // Sent once for each instance, on the first init call.
        event(context, HexDecryptUtils.decrypt(new byte[]{}, 195));
    }


    public void limitedEvent(Context context, String event,HashMap<String, String> properties){
        // A non-null map is modified in place, so the caller sees the four added entries.
        if (properties == null) {
            properties = new HashMap<>();
        }
        String _tempTrackingId = az.UOXfEbYMTNNUjt();
        properties.put(HexDecryptUtils.decrypt(new byte[]{}, 195), _tempTrackingId);
        // Concatenating with "" turns non-string results into text.
        String _tempAppid = "" + az.RHByebvpx();
        properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), _tempAppid);
        String _tempSdkVersionId = "" + az.GxgLuITqbOH();
        properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 194), _tempSdkVersionId);
        String _tempSubChannel = "" + az.weGxK();
        properties.put(HexDecryptUtils.decrypt(new byte[]{}, 199), _tempSubChannel);
        // Only the plugins get this event, and all of them share the same map instance. The SDK is
        // not called.
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.event(context, event, properties);
        }
    }

    public void onPageEnd(String eventName) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onPageEnd(eventName);
        }
    }


    public void onPageStart(String eventName) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.onPageStart(eventName);
        }
    }


    public void pay(double virtualAmount, double realAmount, int channel) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.pay(virtualAmount, realAmount, channel);
        }
    }


    public void pay(double bonusVirtualAmount, String item, int itemAmount, double itemVirtualAmount, int channel) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.pay(bonusVirtualAmount, item, itemAmount, itemVirtualAmount, channel);
        }
    }


    public void profileSignIn(String uid) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.profileSignIn(uid);
        }
    }


    public void profileSignIn(String provider, String uid) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.profileSignIn(provider, uid);
        }
    }


    public void profileSignOff() {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.profileSignOff();
        }
    }


    public void setAccountId(String accountName) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.setAccountId(accountName);
        }
    }


    public void setFirstLaunchEvent(Context context, List<String> events) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.setFirstLaunchEvent(context, events);
        }
    }


    public void setOpenGLContext(GL10 gl) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.setOpenGLContext(gl);
        }
    }


    /**
     * The SDK event name is a fixed prefix followed by the level number in decimal, for example
     * the prefix plus "7".
     */
    public void setPlayerLevel(int level) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.setPlayerLevel(level);
        }
        String lel = String.valueOf(level) ;
        trackSdkEvent(HexDecryptUtils.decrypt(new byte[]{}, 238)+ lel,null);
    }


    public void startLevel(String levelId) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.startLevel(levelId);
        }
        // Like the other level methods, this notifies the plugins before the SDK event is sent.
        trackSdkEvent(Base64DecryptUtils.decrypt(new byte[]{}, 66) + levelId,null);
    }


    /**
     * The map is passed through as given and is not copied, so a plugin that changes it affects
     * the plugins called after it.
     */
    public void trackCommonParameter(Map<String, Object> map) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter) localIterator.next();
            plugin.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String jsonParam) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter) localIterator.next();
            plugin.trackCustomParameter(jsonParam);
        }
    }

    public void use(String item, int amount, double price) {
        Iterator localIterator = this.plugins.iterator();
        while (localIterator.hasNext()) {
            AnalyticsAdapter plugin = (AnalyticsAdapter)localIterator.next();
            plugin.use(item, amount, price);
        }
    }
}
