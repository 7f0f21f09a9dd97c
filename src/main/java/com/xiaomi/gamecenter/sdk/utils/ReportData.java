/*
 * Collects analytics events for the game SDK and passes them to DataSDK. init fills a shared
 * header with device, OS, locale, time zone and version fields, then initializes DataSDK with it.
 * startEvent begins a session by renewing the trace id, replacing the page queue and taking
 * DataSDK's own header. The many back, click and view overloads fill missing arguments with null
 * and funnel into one eight-argument form per kind. That form posts a task to a single background
 * handler thread, so events are processed one at a time in posting order. initHeader refreshes
 * per-event header fields such as local time, network type, fuid and sdk type.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 全局事件大盘管理类
 */
public class ReportData {
    /**
     * Every method here checks this first. When the redirect reports a call as handled, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built from the logger's default tag plus a suffix, and also used as the name of the event
     * thread below.
     */
    final static String TAG = Logger.DEF_TAG + Base64DecryptUtils.decrypt(new byte[]{}, 247);

    /**
     * Shared header: created in init, replaced by startEvent, and refreshed by initHeader. It is
     * null until init or startEvent has run.
     */
    static HBean header;
    static EventBean eventBean;
    /**
     * 页面事件队列
     */
    static ConcurrentLinkedQueue<PageBean> pageBeanQueue;
    static PageBean pageBean;
    static PageBean lastPb;
    /**
     * Kept as a decimal string. It stays null until setFuid is called, and initHeader copies
     * whatever it holds into the header.
     */
    private static String fuid;
    private static String appId;
    private static String gameVersion;
    private static String sdkJarVersion;
    /**
     * Defaults to 2. init and initHeader write it into the header, and startEvent(int) can replace
     * it.
     */
    private static int sdkType = 2;
    /**
     * 事件处理线程
     */
    private static HandlerThread sThread;
    /**
     * Bound to sThread's looper. Every posting create method sends its task here, so tasks run one
     * at a time on that thread, first posted first run.
     */
    private static Handler mHandler;

    static {
        // Started while the class loads, so the handler exists before any static method can post.
        // Nothing in this class ever quits the thread.
        sThread = new HandlerThread(TAG);
        sThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler can be
        // built right away.
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * 记录反作弊数据
     *
     * @param taskName  执行方法
     * @param stack     堆栈信息
     * @param startTime 开始时间
     */
    public static synchronized void createAntiData(final String taskName, final String stack, final long startTime) {
        if (PatchProxy.proxy(new Object[]{taskName, stack, new Long(startTime)}, null, changeQuickRedirect, true, 1739,
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        // Only queues the work. taskName, stack and startTime are captured now and handled later
        // on the event thread, so the class lock is held just for the post.
        mHandler.post(new AntiDataTask(startTime, taskName, stack));
    }

    /**
     * 创建返回事件数据包
     *
     * @param curpage_name 页面name
     */
    public static void createBackData(String curpage_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Shortest back form: every field except the page name becomes null on its way to the
        // eight-argument form.
        createBackData(curpage_name, null, null, null, null, null, null);
    }

    /**
     * 创建返回事件数据包
     *
     * @param curpage_name       页面name
     * @param curpage_event_name 点击事件名
     */
    public static void createBackData(String curpage_name, String curpage_event_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name, curpage_event_name}, null, changeQuickRedirect, true, 1736,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Keeps the page name and event name, and fills the referring page and all later fields
        // with null.
        createBackData(curpage_name, null, curpage_event_name, null, null, null, null);
    }

    /**
     * 创建返回事件数据包
     *
     * @param curpage_name       页面name
     * @param refpage_name       引导的页面name
     * @param curpage_event_name 点击事件名
     * @param curpage_event_id   点击事件id
     * @param click_id           点击id
     * @param click_name         点击name
     * @param exchange_info      附加信息
     */
    public static void createBackData(String curpage_name, String refpage_name, String curpage_event_name, String curpage_event_id, String click_id, String click_name, String exchange_info) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info}, null, changeQuickRedirect, true, 1723,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        // Adds a null item list and hands everything to the eight-argument form, which does the
        // posting.
        createBackData(curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info, null);
    }

    /**
     * 创建返回事件数据包，在事件线程中处理
     *
     * @param curpage_name       当前页面名称
     * @param refpage_name       跳转页面名称
     * @param curpage_event_name 点击事件名称
     * @param curpage_event_id   点击事件Id
     * @param click_id           String
     * @param click_name         String
     * @param exchange_info      String
     * @param items              ItemBean
     */
    public static void createBackData(String curpage_name, String refpage_name, String curpage_event_name, String curpage_event_id, String click_id, String click_name, String exchange_info, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info, items}, null, changeQuickRedirect, true, 1724,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Every back overload ends here. The arguments are captured in a BackDataTask and
        // processed later on the event thread, in the order they were posted.
        mHandler.post(new BackDataTask(curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info, items));
    }

    /**
     * 创建点击事件数据包
     *
     * @param curpage_name       页面name
     * @param curpage_event_name 点击事件name
     */
    public static void createClickData(String curpage_name, String curpage_event_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name, curpage_event_name}, null, changeQuickRedirect, true, 1726,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Pads the five missing fields with null and goes through the seven-argument form.
        createClickData(curpage_name, null, curpage_event_name, null, null, null, null);
    }

    /**
     * 创建点击事件数据包
     *
     * @param curpage_name       页面name
     * @param curpage_event_name 点击事件name
     * @param curpage_event_id   点击事件Id
     */
    public static void createClickData(String curpage_name, String curpage_event_name, String curpage_event_id) {
        if (PatchProxy.proxy(new Object[]{curpage_name, curpage_event_name, curpage_event_id}, null, changeQuickRedirect, true, 1727,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Pads the remaining four positions with null and reaches the posting form through the
        // seven-argument overload.
        createClickData(curpage_name, curpage_event_name, curpage_event_id, null, null, null, null);
    }

    /**
     * 创建点击事件数据包
     *
     * @param curpage_name       页面name
     * @param curpage_event_name 点击事件name
     * @param curpage_event_id   点击事件Id
     * @param refpage_name       所在页面name
     */
    public static void createClickData(String curpage_name, String curpage_event_name, String curpage_event_id, String refpage_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name, curpage_event_name, curpage_event_id, refpage_name}, null, changeQuickRedirect, true, 1728,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Pads the last three positions with null before forwarding.
        createClickData(curpage_name, curpage_event_name, curpage_event_id, refpage_name, null, null, null);
    }

    /**
     * 创建点击事件数据包
     *
     * @param curpage_name       页面name
     * @param refpage_name       所在页面name
     * @param curpage_event_name 点击事件name
     * @param curpage_event_id   点击事件Id
     * @param click_id           点击id
     * @param click_name         点击name
     * @param exchange_info      附加信息
     */
    public static void createClickData(String curpage_name, String refpage_name, String curpage_event_name, String curpage_event_id, String click_id, String click_name, String exchange_info) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info}, null, changeQuickRedirect, true, 1718,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        // Adds a null item list and defers to the eight-argument form that posts the task.
        createClickData(curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info, null);
    }

    /**
     * 创建点击事件数据包，在事件线程中处理
     *
     * @param curpage_name       页面name
     * @param refpage_name       所在页面name
     * @param curpage_event_name 点击事件name
     * @param curpage_event_id   点击事件Id
     * @param click_id           点击id
     * @param click_name         点击name
     * @param exchange_info      附加信息
     * @param items              item
     */
    public static void createClickData(String curpage_name, String refpage_name, String curpage_event_name, String curpage_event_id, String click_id, String click_name, String exchange_info, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info, items}, null, changeQuickRedirect, true, 1719,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Every click overload ends here. The arguments, including the item list reference, are
        // captured in a ClickDataTask and processed on the event thread after this method returns.
        mHandler.post(new ClickDataTask(curpage_name, refpage_name, curpage_event_name, curpage_event_id, click_id, click_name, exchange_info, items));
    }

    /**
     * 创建点击事件数据包
     *
     * @param curpage_name       页面name
     * @param curpage_event_name 点击事件name
     * @param items              item
     */
    public static void createClickData(String curpage_name, String curpage_event_name, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{curpage_name, curpage_event_name, items}, null, changeQuickRedirect, true, 1725,
                new Class[]{String.class, String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Item-list variant: skips the seven-argument form and passes nulls straight to the
        // eight-argument form together with the items.
        createClickData(curpage_name, null, curpage_event_name, null, null, null, null, items);
    }

    /**
     * 推送返回事件
     *
     * @param curpage_name       页面name
     * @param notice_source_name 推送name
     * @param notice_id          推送id
     */
    public static void createNoticeBackData(String curpage_name, String notice_source_name, String notice_id) {
        if (PatchProxy.proxy(new Object[]{curpage_name, notice_source_name, notice_id}, null, changeQuickRedirect, true, 1737,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Notice back events reuse the seven-argument back form with the last four positions null,
        // so they take the same queued path as other back events.
        createBackData(curpage_name, notice_source_name, notice_id, null, null, null, null);
    }

    /**
     * 推送点击事件
     *
     * @param curpage_name       页面name
     * @param notice_source_name 推送name
     * @param notice_id          推送id
     */
    public static void createNoticeClickData(String curpage_name, String notice_source_name, String notice_id) {
        if (PatchProxy.proxy(new Object[]{curpage_name, notice_source_name, notice_id}, null, changeQuickRedirect, true, 1729,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Notice click events reuse the seven-argument click form, padded with null, and end in
        // the same ClickDataTask path.
        createClickData(curpage_name, notice_source_name, notice_id, null, null, null, null);
    }

    /**
     * 推送view事件
     *
     * @param curpage_name       页面对象name
     * @param notice_source_name 推送name
     * @param notice_id          推送id
     * @param curpage_event_id   页面事件id
     */
    public static void createNoticeViewData(String curpage_name, String notice_source_name, String notice_id, String curpage_event_id) {
        if (PatchProxy.proxy(new Object[]{curpage_name, notice_source_name, notice_id, curpage_event_id}, null, changeQuickRedirect, true, 1732,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Forwards to the synchronized seven-argument view form, with the three activity-related
        // positions set to null.
        createViewData(curpage_name, notice_source_name, curpage_event_id, null, null, null, notice_id);
    }

    /**
     * 创建view事件数据包
     *
     * @param curpage_name 页面name
     */
    public static void createViewData(String curpage_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Page name only; the six other positions become null.
        createViewData(curpage_name, null, null, null, null, null, null);
    }

    /**
     * 创建view事件数据包
     *
     * @param curpage_name       页面name
     * @param curpage_event_name 页面事件name
     */
    public static void createViewData(String curpage_name, String curpage_event_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name, curpage_event_name}, null, changeQuickRedirect, true, 1735,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Keeps the page and event name, and sets the referring page and the rest to null.
        createViewData(curpage_name, null, curpage_event_name, null, null, null, null);
    }

    /**
     * 创建view事件数据包
     *
     * @param curpage_name       页面name
     * @param refpage_name       页面引导name
     * @param curpage_event_name 页面事件name
     */
    public static void createViewData(String curpage_name, String refpage_name, String curpage_event_name) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name}, null, changeQuickRedirect, true, 1730,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Three values given, the last four positions null.
        createViewData(curpage_name, refpage_name, curpage_event_name, null, null, null, null);
    }

    /**
     * 创建view事件数据包
     *
     * @param curpage_name       页面name
     * @param refpage_name       页面引导name
     * @param curpage_event_name 页面事件name
     * @param curpage_event_id   页面事件id
     */
    public static void createViewData(String curpage_name, String refpage_name, String curpage_event_name, String curpage_event_id) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name, curpage_event_id}, null, changeQuickRedirect, true, 1731,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Four values given, the last three positions null.
        createViewData(curpage_name, refpage_name, curpage_event_name, curpage_event_id, null, null, null);
    }

    /**
     * 创建view事件数据包
     *
     * @param curpage_name       页面对象name
     * @param refpage_name       页面引导name
     * @param curpage_event_id   页面事件id
     * @param curpage_event_name 页面事件name
     * @param activity_id        活动id
     * @param activity_info      活动信息
     * @param notice_id          推送id
     */
    public static synchronized void createViewData(String curpage_name, String refpage_name, String curpage_event_id, String curpage_event_name, String activity_id, String activity_info, String notice_id) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_id, curpage_event_name, activity_id, activity_info, notice_id}, null, changeQuickRedirect, true, 1720,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class}, void.class).isSupported) {
            return;
        }
        // This method and the eight-argument form it calls are both synchronized on the class. The
        // lock is reentrant, so the nested call does not block.
        createViewData(curpage_name, refpage_name, curpage_event_id, curpage_event_name, activity_id, activity_info, notice_id, null);
    }

    /**
     * 创建view事件数据包，在事件线程中处理
     *
     * @param curpage_name       页面对象name
     * @param refpage_name       页面引导name
     * @param curpage_event_name 页面事件name
     * @param curpage_event_id   页面事件id
     * @param activity_id        活动id
     * @param activity_info      活动信息
     * @param notice_id          推送id
     * @param items              页面items
     */
    public static synchronized void createViewData(String curpage_name, String refpage_name, String curpage_event_name, String curpage_event_id, String activity_id, String activity_info, String notice_id, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{curpage_name, refpage_name, curpage_event_name, curpage_event_id, activity_id, activity_info, notice_id, items}, null, changeQuickRedirect, true, 1721,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Every view overload ends here. The class lock is held only while the ViewDataTask is
        // posted, not while it runs later on the event thread.
        mHandler.post(new ViewDataTask(curpage_name, refpage_name, curpage_event_name, curpage_event_id, activity_id, activity_info, notice_id, items));
    }

    /**
     * 创建view事件数据包
     *
     * @param curpage_name 页面name
     * @param items        页面views items
     */
    public static void createViewData(String curpage_name, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{curpage_name, items}, null, changeQuickRedirect, true, 1733,
                new Class[]{String.class, List.class}, void.class).isSupported) {
            return;
        }
        // Item-list variant goes straight to the eight-argument form with six nulls.
        createViewData(curpage_name, null, null, null, null, null, null, items);
    }

    /**
     * 初始化DataSDK 所需数据
     *
     * @param application       Application
     * @param devAppId          开发者appId
     * @param sdkJarVersion     sdkJarVersion
     * @param sdkServiceVersion sdkServiceVersion
     * @param clientVersion     clientVersion
     */
    public static void init(Application application, String devAppId, String sdkJarVersion, String sdkServiceVersion, String clientVersion) {
        if (PatchProxy.proxy(new Object[]{application, devAppId, sdkJarVersion, sdkServiceVersion, clientVersion}, null, changeQuickRedirect, true, 1715,
                new Class[]{Application.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }

        // A new header replaces any previous one before its fields are filled, so calling init
        // again discards the earlier values.
        header = new HBean();
        try {
            // DataSDK logging is switched on or off to match the SDK debug flag.
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            // The header callback is registered before any header field is set, and before
            // initDataSDK runs in the finally block.
            DataSDK.initHeader(new HeaderInitCallback());

            // Uses the sdkType field as it stands at init time: 2, unless startEvent(int) has
            // already run.
            header.setSdkType(sdkType);
            header.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            StringBuilder stringBuilder = new StringBuilder();
            // The OS string is the ROM name, then a separator and the base version only when the
            // base version is zero or more, then another separator and the version only when a
            // version exists. For example, a base version of -1 and a null version leave just the
            // ROM name.
            stringBuilder.append(rom.name()).append((rom.getBaseVersion() < 0 ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 143) + rom.getBaseVersion())).append((rom.getVersion() != null ? HexDecryptUtils.decrypt(new byte[]{-113}, 243) + rom.getVersion() : ""));
            header.setOs(stringBuilder.toString());
            // Language and country are read from the application's current configuration locale.
            Locale locale = application.getResources().getConfiguration().locale;
            header.setLang(locale.getLanguage());
            header.setRegion(locale.getCountry());

            TimeZone tz = TimeZone.getDefault();
            // Passing false asks for the short standard-time name of the default time zone, even
            // while daylight time is in effect.
            String displayName = tz.getDisplayName(false, TimeZone.SHORT);
            header.setTimeZone(displayName);
            // Device identifiers are read from static DeviceInfo fields at the moment init runs.
            // Values set there later are not picked up by this header.
            header.setImeiMd5(DeviceInfo.uuidMd5);
            header.setImeiSha1(DeviceInfo.hashedUuid);
            header.setImeiSha2(DeviceInfo.encodedUuid);
            header.setUa(DeviceInfo.deviceInfo);
            header.setOaid(DeviceInfo.cachedKey);
            header.setDevAppId(devAppId);
            header.setSdkJarVersion(sdkJarVersion);
            header.setSdkServiceVersion(sdkServiceVersion);
            header.setClientVersion(clientVersion);
            // Logged at error level, with the application object appended.
            Logger.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 55) + application);
        } catch (Throwable e) {
            // An exception stops filling at the step where it happened, so the fields after it
            // stay unset. It is printed and not rethrown.
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so DataSDK is initialized even when filling the header failed,
                // using the header as far as it got. An exception from this call is only printed.
                DataSDK.initDataSDK(application, header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 头部信息初始化函数
     * 本地时间
     * 网络状态
     * 用户设备的Fuid
     * sdkType
     */
    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], void.class).isSupported) {
            return;
        }
        // Needs header to have been set by init or startEvent first. Each call stamps the current
        // wall-clock time in milliseconds and the network type as read now.
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.networkType);
        // fuid is null until setFuid runs. sdkType is 2 unless startEvent(int) changed it.
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    /**
     * 设置用户Fuid
     *
     * @param fuid 上报用户唯一值 ID
     */
    public static void setFuid(long fuid) {
        if (PatchProxy.proxy(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{long.class},
                void.class).isSupported) {
            return;
        }
        // Stored as text: for example, 123456 becomes "123456", and a negative value keeps its
        // minus sign.
        ReportData.fuid = String.valueOf(fuid);
    }

    /**
     * 开始新的会话
     * 更新trace_id，重建页面事件队列并获取header
     */
    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], void.class).isSupported) {
            return;
        }
        // The trace id is renewed through DataSDK before the queue and header are replaced.
        DataSDK.updataTraceId();
        // A new empty queue replaces the old one, so pages queued before this call are no longer
        // reachable through the field.
        pageBeanQueue = new ConcurrentLinkedQueue<PageBean>();
        // From here on, header refers to DataSDK's header object rather than the one built in
        // init, and initHeader writes into this one.
        header = DataSDK.getHeader();
    }

    /**
     * 开始新的会话
     * 更新trace_id，重建页面事件队列并获取header，同时设置sdkType
     *
     * @param sdkType int
     */
    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        pageBeanQueue = new ConcurrentLinkedQueue<PageBean>();
        header = DataSDK.getHeader();
        // Set after the header is fetched, so the new type reaches the header only at the next
        // initHeader call.
        ReportData.sdkType = sdkType;
    }
}
