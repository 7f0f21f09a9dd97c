/*
 * Reads integer feature flags for the app and can tear down its tasks and processes. getConfigInt
 * first asks AdBridge for its secondary config and, when that is null, falls back to a tag that
 * readXmlValue reads from an XML file in the app's files directory. isConfigEnabled and the two
 * check methods are built on getConfigInt. killAllTasks finishes the app's tasks, kills the other
 * listed processes and then the calling process. readXmlValue needs AdBridge.shared() to supply a
 * context, because it builds the file path from it outside any try block.
 */
package app.activity.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.bridge.core.AdBridge;
import app.remoteconfig.XmlMapParser;
import app.asset.cache.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppControlUtils {
    /**
     * Pauses the calling thread. An interrupt ends the sleep early and is only printed, not
     * rethrown.
     */
    public static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * getConfigInt returns -1 for a missing, empty or non-numeric value, so all of those count as
     * enabled here. Only an explicit 0 gives false.
     */
    public static boolean isConfigEnabled(String name) {
        int flag = AppControlUtils.getConfigInt(name);
        return flag != 0;
    }
    /**
     * Looks a name up in the config and parses its value as an int. It returns -1 when no config
     * exists, when the value is empty or when Integer.parseInt fails. For example, "1" gives 1 and
     * "yes" gives -1.
     */
    public static int getConfigInt(String config) {
        XmlMapParser configs = AdBridge.shared().getSecondaryConfig();
        // Without a shared config, the XML file is read again on each call, because the parsed
        // result is never stored back.
        if(configs == null){
            String content = readXmlValue(HexDecryptUtils.decrypt(new byte[]{}, 59));
            if(content != null && content.length() > 0) {
                configs = XmlMapParser.parse2(content);
            }

        }
        if(configs != null){
            String result = configs.getValue(config,"");
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                    Base64DecryptUtils.decrypt(new byte[]{}, 235) + config + Base64DecryptUtils.decrypt(new byte[]{}, 112) + result);
            if(TextUtils.isEmpty(result)){
                return -1;
            }
            try{
                return Integer.parseInt(result);
            }catch (Exception e){
                return -1;
            }

        }
        return -1;
    }

    /**
     * Opens a fixed file under the app's files directory, parses it as XML and returns the text of
     * the first element named extraTag anywhere under the root. It returns null when the file is
     * missing, cannot be parsed or has no such element.
     */
    public static String readXmlValue(String extraTag){
        Context context = AdBridge.shared().getContext();
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 240);
        File file = new File(filePath);
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // If the parser does not support this feature, the exception is dropped and parsing goes
        // on without it.
        try {
            // Refuse DOCTYPE declarations so no external entities are resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignore) {
        }
        try {
            InputStream is=new FileInputStream(file);
            DocumentBuilder documentBuilder=documentBuilderFactory.newDocumentBuilder();
            Document document=documentBuilder.parse(is);
            Element root = document.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(extraTag);
            Element element = (Element) nodeList.item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Reports whether the startup flag is set, using the same rule as isConfigEnabled, and logs
     * the result.
     */
    public static boolean checkStartupFlag() {
        boolean isSet = isConfigEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 95));
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 208) + isSet);
        return isSet == true;
    }

    /**
     * Works like checkStartupFlag, but looks up the update flag key.
     */
    public static boolean checkUpdateFlag() {
        boolean isSet = isConfigEnabled(HexDecryptUtils.decrypt(new byte[]{}, 140));
        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 164) + isSet);
        return isSet == true;
    }

    /**
     * Ends the whole app in a fixed order: tasks first, then other processes, then the activity,
     * and the current process last. The current process goes last because killing it stops
     * everything after that call.
     */
    public static void killAllTasks(Activity activity) {
        ActivityManager localActivityManager = (ActivityManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        // getAppTasks and finishAndRemoveTask exist from API 21, so older devices go straight to
        // killing processes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            List<ActivityManager.AppTask> tasks = localActivityManager.getAppTasks();
            if(tasks != null){
                for (ActivityManager.AppTask task : tasks){
                    LogUtils.debug(
                            HexDecryptUtils.decrypt(new byte[]{}, 74),
                            Base64DecryptUtils.decrypt(new byte[]{}, 163) + task.getTaskInfo()
                    );
                    task.finishAndRemoveTask();
                }
            }
        }
        for (ActivityManager.RunningAppProcessInfo info : localActivityManager.getRunningAppProcesses()){
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 86) + info.processName);
            // The current pid is skipped here so the loop can finish. It is killed at the end
            // instead.
            if( info.pid != Process.myPid()){
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 101) + info.processName);
                Process.killProcess(info.pid);
            }
        }
        if(activity != null && !activity.isFinishing()){
            activity.finish();
        }
        Process.killProcess(Process.myPid());
        // Exits the VM in case the process is still running after killProcess.
        System.exit(0);

    }
}
