/*
 * Static helpers that report device and app state: free external storage, battery, screen size and
 * power, memory, local IPv4 address, carrier, lock state and whether the app is in the foreground.
 * Many methods turn failures into a default such as 0, false, null or an empty string, while
 * readFile and the two process-file readers throw IOException for their callers to handle.
 * Foreground detection runs isTopActivityOfApp, then one of two process-file readers built on
 * readFile, then isAppRunningFallback. isLowEndDevice keeps its verdict in lowEndDeviceCache,
 * using settings thresholds and getMemoryMb.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.constants.PluginConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class NetworkUtil {

  /**
   * Cached result of isLowEndDevice: null means not yet computed, and any non-null value is
   * returned from then on without reading settings again.
   */
  public static Boolean lowEndDeviceCache;

  /**
   * Returns free external storage in bytes when the storage state equals the decoded constant and
   * the directory exists; otherwise, or if anything throws, it returns 0.
   */
  public static long getAvailableExternalStorage() {
        /*
     * 获取外存卡可用空间大小
	 */
    long availableExternalStorage = 0;
    String mountedState = Base64DecryptUtils.decrypt(new byte[]{}, 125);
    try {

      String extroagestate = android.os.Environment.getExternalStorageState();
      if (mountedState.equals(extroagestate)) {
        File path = Environment.getExternalStorageDirectory();
        if (path != null && path.exists()) {
          StatFs stat = new StatFs(path.getPath());
          long blockSize = stat.getBlockSize();
          long availableBlocks = stat.getAvailableBlocks();
          // Bytes are block size times free blocks, e.g. 4096 * 1,000,000 = 4,096,000,000.
          return blockSize * availableBlocks;
        }
      }
    } catch (Throwable e) {
      // do nothing
    }
    return availableExternalStorage;
  }

  /**
   * Reads the whole file in the plugin charset and joins its lines with a decoded separator.
   * Exceptions propagate, but the reader is closed in finally.
   */
  public static String readFile(String path) throws IOException {
        /*
         * 读取文件内容
		 */
    StringBuilder fileContents = new StringBuilder();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(path),
          PluginConstants.CHARSET));
      String newLine = "";
      String line = reader.readLine();
      while (line != null) {
        fileContents.append(newLine);
        fileContents.append(line);
        // The separator is set only after the first line has been appended, so it goes between
        // lines and never before the first or after the last. An empty file gives "".
        newLine = Base64DecryptUtils.decrypt(new byte[]{}, 6);
        line = reader.readLine();
      }
      return fileContents.toString();
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
  }

  /**
   * Reads a per-process file whose path is a decoded format filled with processId. Returns true
   * when the content contains neither of two decoded tokens, and throws IOException when the
   * content is empty.
   */
  public static boolean isProcessVisible(int processId) throws IOException {
    String path = HexDecryptUtils.decrypt(new byte[]{}, 204);
    String fileContent = readFile(String.format(path, processId));
    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 36),
        fileContent);
    if (TextUtils.isEmpty(fileContent)) {
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 247));
    }
    return !fileContent.contains(HexDecryptUtils.decrypt(new byte[]{}, 137))
        && !fileContent.contains(HexDecryptUtils.decrypt(new byte[]{}, 219));
  }

  /**
   * Reads a per-process file named by formatting the decoded path with processId, splits it on a
   * decoded delimiter, and treats the process as inactive when field index 40 is 0.
   */
  public static boolean isProcessInactive(int processId) throws IOException {
    String path = HexDecryptUtils.decrypt(new byte[]{}, 84);
    String fileContent = readFile(String.format(path, processId));
    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 147),
        fileContent);
    if (TextUtils.isEmpty(fileContent)) {
      throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 18));
    }
    String[] fileSplit = fileContent.split(HexDecryptUtils.decrypt(new byte[]{}, 55));
    // At least 41 fields are needed for index 40. With fewer fields it throws instead of reading
    // past the array.
    if (fileSplit == null || fileSplit.length <= 40) { // 得到的数组不正常
      throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 69));
    }
    return Integer.parseInt(fileSplit[40]) == 0;
  }

  /**
   * Returns true when the top activity of the single most recent task belongs to this app's
   * package. A null context or an empty task list is reported as IllegalStateException so that
   * isAppInForeground can move on to its file-based checks.
   */
  public static boolean isTopActivityOfApp(Context context) throws IllegalStateException {
    if (context == null) {
      throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 230));
    }
    // 获取activity管理器
    ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 113));
    // 获取应用的包名
    String pkgName = context.getPackageName();
    // 获取正在前台的activity列表
    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
    if (runningTasks == null || runningTasks.isEmpty()) {
      throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 113));
    }
    ComponentName componentName = runningTasks.get(0).topActivity;
    // A null topActivity counts as not in the foreground rather than as an error.
    return componentName != null && pkgName.equals(componentName.getPackageName());
  }

  // Last resort when neither the task check nor the process files give an answer
  public static boolean isAppRunningFallback(Context context) {
    // Always answers false, so isAppInForeground reports background when both earlier checks fail.
    return false;
  }

  /**
   * Reads the status extra from a battery intent. A missing extra gives -1, and a null intent
   * gives false.
   */
  public static boolean isCharging(Intent batteryTodayIntent) {
    if (batteryTodayIntent != null) {
      int status = batteryTodayIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 11), -1);
      // Both charging and full count as charging.
      return (status == BatteryManager.BATTERY_STATUS_CHARGING)
          || (status == BatteryManager.BATTERY_STATUS_FULL);
    } else {
      return false;
    }
  }

  /**
   * Uses the shared context from AdServiceHolder. The pair is (height, width) in pixels, height
   * first.
   */
  public static Pair<Integer, Integer> getScreenSize() {
    WindowManager windowManager = (WindowManager) AdServiceHolder.getInstance().getContext()
        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 170));
    Display display = windowManager.getDefaultDisplay();
    DisplayMetrics displaysMetrics = new DisplayMetrics();
    // From API 17 getRealMetrics includes areas taken by system decorations. Older devices fall
    // back to getMetrics.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealMetrics(displaysMetrics);
    } else {
      display.getMetrics(displaysMetrics);
    }
    return new Pair<Integer, Integer>(displaysMetrics.heightPixels,
        displaysMetrics.widthPixels);
  }

  /**
   * Only AC and USB plug values return true. Any other value, such as wireless, returns false, as
   * does a missing extra (-1).
   */
  public static boolean isPluggedIn(Intent batteryTodayIntent) {
    if (batteryTodayIntent != null) {
      int chargePlug = batteryTodayIntent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 89), -1);
      return (chargePlug == BatteryManager.BATTERY_PLUGGED_AC)
          || (chargePlug == BatteryManager.BATTERY_PLUGGED_USB);
    } else {
      return false;
    }
  }

  public static Intent getBatteryStatusIntent(Context context) {
		/*
		 * 得到手机当前电池状态
		 * @OUTPUT: null if failed
		 */
    try {
      if (context != null) {
        // Registering a null receiver for a sticky broadcast registers nothing and returns the
        // last sticky intent, or null. Exceptions are swallowed into a null result.
        IntentFilter batteryFilter = new IntentFilter(
            HexDecryptUtils.decrypt(new byte[]{}, 157));
        Intent batteryTodayIntent = context.registerReceiver(null, batteryFilter);
        return batteryTodayIntent;
      }
    } catch (Exception e) {
      // do nothing
    }
    return null;
  }

  @SuppressLint("MissingPermission")
  public static String getDeviceId() {
    // Returns the object produced by gdtadv.getobjresult cast to String. A non-String result would
    // throw ClassCastException here.
    return (String) gdtadv.getobjresult(265, 1);
  }

  /**
   * Takes the low byte first, e.g. 0x0100A8C0 gives 192, 168, 0 and 1 in that order, joined by
   * decoded separators. Masking with 0xFF after each shift keeps negative ints from producing
   * negative parts.
   */
  public static String formatIpAddress(int ipAddress) {
        /*
		 * 将ip地址转换成可阅读的形式
         */
    return (ipAddress & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 27) + (ipAddress >> 8 & 0xFF) + Base64DecryptUtils.decrypt(new byte[]{}, 200)
        + (ipAddress >> 16 & 0xFF) + HexDecryptUtils.decrypt(new byte[]{}, 130) + (ipAddress >> 24 & 0xFF);
  }

  /**
   * Maps the operator code from getNetworkOperator to 1, 2 or 3 by matching groups of decoded
   * codes, and returns 0 for an empty or unmatched code.
   */
  public static int getCarrierType(final Context context) {
        /*
         * 运营商分类
		 */
    String provider = getNetworkOperator(context);
    if (!TextUtils.isEmpty(provider)) {
      if (provider.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141)) || provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 133))
          || provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))
          || provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 108))) {
        return 1;
      } else if (provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 189))
          || provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
        return 2;
      } else if (provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))
          || provider.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
        return 3;
      }
    }

    return 0;
  }

  public static String getLocalIpAddress() {
        /*
         * 获取本地ip地址
         */
    try {
      // Returns the first address that is neither loopback nor IPv6 across all interfaces, in
      // enumeration order. On a SocketException or when none matches, it returns a decoded default
      // string.
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
          && en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
            .hasMoreElements(); ) {

          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException ex) {
      Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 94) + ex.toString());
    }
    return Base64DecryptUtils.decrypt(new byte[]{}, 176);
  }

  // 单位：MB
  public static int getMemoryMb(Context context) {
    int memorySize = 0;
    ActivityManager manager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 50));
    if (manager != null) {
      ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
      manager.getMemoryInfo(info);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        memorySize = (int) (info.totalMem / 1024 / 1024);
      } else {
        memorySize = (int) (info.availMem / 1024 / 1024);
      }
    }
    return memorySize;
  }

  /**
   * The device is low-end when SDK_INT is at or below a configured level, or when memory in MB is
   * below a configured size, both read from a JSON settings string. optInt yields 0 for an absent
   * key, so a missing threshold never marks the device low-end.
   */
  public static boolean isLowEndDevice() {
    if (lowEndDeviceCache == null) {
      // Set to false before parsing, so malformed JSON leaves a cached false that is never
      // retried.
      lowEndDeviceCache = false;
      String config = AdServiceHolder.getInstance().getSettings()
          .getString(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 30));
      try {

        JSONObject setting = new JSONObject(config);
        lowEndDeviceCache = Build.VERSION.SDK_INT <= setting.optInt(
            HexDecryptUtils.decrypt(new byte[]{-88, -40, -79, -25, -126, -16, -125, -22, -123, -21}, 201));
        // Example: with a level threshold of 19 on API 21 the first test is false, so a memory
        // threshold of 2048 with 1536 MB still gives true.
        if (lowEndDeviceCache == false) {
          lowEndDeviceCache =
              getMemoryMb(AdServiceHolder.getInstance().getContext()) < setting.optInt(Base64DecryptUtils.decrypt(new byte[]{},
                  143));
        }
      } catch (JSONException e) {
        // do nothing
      }
    }
    return lowEndDeviceCache;
  }

  public static String getNetworkOperator(final Context context) {
        /*
         * 获取运营商
		 */
    String networkOperator = "";
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},
          251));
      // Gives an empty string when the telephony manager is missing or the call throws, which
      // getCarrierType treats as 0.
      networkOperator = tm != null ? tm.getNetworkOperator() : "";
    } catch (Exception e) {
      Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 96), e);
    }
    return networkOperator;
  }

  public static boolean isMainLooperCaller() {
    // Compares the class name of the main thread's outermost stack frame (the last element) with a
    // decoded name. An empty trace gives false.
    StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
    if (stackTrace != null && stackTrace.length > 0) {
      StackTraceElement entry = stackTrace[stackTrace.length - 1];
      if (entry != null) {
        String clazzName = entry.getClassName();
        if (HexDecryptUtils.decrypt(new byte[]{}, 76).equals(
            clazzName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Three steps: the task check, then a process-file reader, then the fallback. SecurityException
   * and every other exception from the task check are logged and fall through to the next step.
   */
  public static boolean isAppInForeground(Context context) {
    try {
      return isTopActivityOfApp(context);
    } catch (SecurityException hwExcepiton) {
      Logger2.e(Base64DecryptUtils.decrypt(new byte[]{},
          134));
    } catch (Exception e) {
      Logger2.e(e.getMessage(), e);
    }
    int pid = android.os.Process.myPid();
    File oomAdjFile = new File(Base64DecryptUtils.decrypt(new byte[]{}, 99));
    // Whether a decoded path exists decides which reader is used. An IOException from either
    // reader is logged and leads to isAppRunningFallback.
    if (oomAdjFile.exists()) {
      try {
        return isProcessVisible(pid);
      } catch (IOException e) {
        Logger2.e(Base64DecryptUtils.decrypt(new byte[]{},
            159));
      }
    } else {
      try {
        return isProcessInactive(pid);
      } catch (IOException e) {
        Logger2.e(Base64DecryptUtils.decrypt(new byte[]{},
            140));
      }
    }
    return isAppRunningFallback(context);
  }

  /**
   * Reports keyguard restricted input mode as locked. A null context or manager gives false.
   */
  public static boolean isDeviceLocked(Context context) {
    if (context != null) {
      KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 250));
      if (keyguardManager != null) {
        return keyguardManager.inKeyguardRestrictedInputMode();
      }
    }
    return false;
  }

  public static boolean isScreenOff(Context context) {
    boolean screenIsOff = false;
    if (context != null) {
      // On API 20 and later the screen counts as off only if every display reports STATE_OFF. A
      // null entry is not counted, so it makes the result false, and an empty or failed display
      // list also gives false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(
            Base64DecryptUtils.decrypt(new byte[]{}, 2));
        if (displayManager != null) {
          Display[] displays = null;
          try {
            displays = displayManager.getDisplays();
          } catch (Exception e) {
            // do nothings
          }
          if (displays != null && displays.length > 0) {
            int counter = 0;
            for (Display display : displays) {
              if (display != null && display.getState() == Display.STATE_OFF) {
                counter++;
              }
            }
            if (counter == displays.length) {
              screenIsOff = true;
            }
          }
        }
      } else {
        PowerManager powerManager = (PowerManager) context.getSystemService(
            Base64DecryptUtils.decrypt(new byte[]{}, 203));
        if (powerManager != null) {
          // Before API 20 only PowerManager.isScreenOn is available, so the result is its
          // negation.
          screenIsOff = !powerManager.isScreenOn();
        }
      }
    }
    return screenIsOff;
  }

}
