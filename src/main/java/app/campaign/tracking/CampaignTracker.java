/*
 * Checks app events against the campaigns held by RemoteConfigManager and reports a campaign once
 * its nodes are satisfied. Each PageData campaign holds a list of nodes, and each node is one
 * condition. trackEvent is the entry point. It filters the event, adds to a stored counter, starts
 * a five-second timer that feeds events back into itself, and passes every node of every campaign
 * to evaluateCampaign. There, the per-type processors record a met node by calling addChild or
 * addParent. allCampaignsDone compares those maps with each node's tags and linked maps, and
 * dispatchReport then notifies listeners, sends the report over HTTP with retries, and clears node
 * state and counters. Durations and counters live in the singleton's fields and in MmkvStore, so
 * restoreState must run before any duration can advance.
 */
package app.campaign.tracking;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.eventreport.ExternalEventReporter;

import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.asset.cache.TextCodec;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.page.model.PageData;
import app.sdk.core.SdkManager;
import app.task2.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared tracker. Its fields hold the listeners and the running durations, and all
 * durations are counted in whole seconds.
 */
public class CampaignTracker {

    /**
     * Created lazily by getInstance on first use and reused after that.
     */
    public static CampaignTracker instance;
    /**
     * Created once by startTimer and never replaced, so at most one periodic tick task is
     * scheduled.
     */
    public Timer timer;
    /**
     * Notified from dispatchReport on a forced report, and also when the reported title equals one
     * decoded value.
     */
    public SimpleCallback activeListener;
    /**
     * Given the campaign title on a normal report, or a decoded action string on a forced report.
     */
    public MessageCallback callback;
    /**
     * Set before the timer is built, so any later startTimer call returns at once.
     */
    public boolean timerStarted = false;
    /**
     * Seconds counted across runs. restoreState loads it from the store, and accumulateDuration
     * writes it back on each tick.
     */
    public long totalDuration = 0;
    /**
     * Seconds counted for the current stored date. restoreState starts it at zero when the stored
     * date differs from today.
     */
    public long todayDuration = 0;
    /**
     * Seconds counted in this process only. It is never loaded or saved, so it restarts at zero
     * with each process.
     */
    public long sessionDuration = 0;
    /**
     * Seconds added while the stored timestamp read by isWithinLastDay is at most one day old.
     * restoreState sets it to zero and saves zero otherwise.
     */
    public long recentDuration = 0;
    /**
     * Epoch seconds of the last duration update. While it is zero, accumulateDuration does
     * nothing, so no duration can grow before restoreState sets it.
     */
    public long lastTickSeconds = 0;

    /**
     * Checks for null and creates the instance without locking.
     */
    public static CampaignTracker getInstance() {
        if (instance == null) {
            instance = new CampaignTracker();
        }
        return instance;
    }

    /**
     * Loads the persisted durations and stamps the start time, and must run before the timer ticks
     * can add any time. The stored date is compared with currentDateString to detect a new day,
     * and today's date is written back when they differ.
     */
    public void restoreState() {
        String dateKey = HexDecryptUtils.decrypt(new byte[]{}, 22);
        String savedDate = MmkvStore.getString(dateKey, "");
        // The default is an empty string, so on first run the stored date never equals today and
        // the run counts as a new day.
        boolean newDay = !currentDateString().equals(savedDate);
        if (newDay) {
            String today = currentDateString();
            String saveKey = Base64DecryptUtils.decrypt(new byte[]{}, 81);
            MmkvStore.putString(saveKey, today);
        }

        // Taken as the baseline for the first delta computed in accumulateDuration.
        lastTickSeconds = System.currentTimeMillis() / 1000;
        String totalKey = HexDecryptUtils.decrypt(new byte[]{}, 237);
        totalDuration = MmkvStore.getLong(totalKey, 0);

        String todayKey = Base64DecryptUtils.decrypt(new byte[]{}, 206);
        // A new day discards the saved value, so time spent yesterday does not count toward today.
        todayDuration = newDay ? 0 : MmkvStore.getLong(todayKey, 0);

        String recentKey = HexDecryptUtils.decrypt(new byte[]{}, 115);
        recentDuration = MmkvStore.getLong(recentKey, 0);

        // When the stored timestamp is missing or more than one day old, the rolling counter is
        // cleared both in memory and in the store, so the next tick starts from zero.
        if (!isWithinLastDay()) {
            recentDuration = 0;
            String clearKey = Base64DecryptUtils.decrypt(new byte[]{}, 94);
            MmkvStore.putLong(clearKey, 0);
        }

        String logTag = HexDecryptUtils.decrypt(new byte[]{}, 26);
        String msg = logTag
                + lastTickSeconds
                + HexDecryptUtils.decrypt(new byte[]{}, 235) + totalDuration
                + Base64DecryptUtils.decrypt(new byte[]{}, 84) + todayDuration
                + Base64DecryptUtils.decrypt(new byte[]{}, 211) + recentDuration;
        String debugTag = HexDecryptUtils.decrypt(new byte[]{}, 232);
        LogUtils.debugTagged(debugTag, msg);
    }

    public void setActiveListener(SimpleCallback listener) {
        activeListener = listener;
    }

    /**
     * Entry point for every event, including the timer's own tick, which arrives with null params.
     * Nothing happens until the remote configuration reports loaded.
     */
    public void trackEvent(String eventName, HashMap<String, String> params) {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        if (!manager.loaded) return;

        String excluded1 = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        String excluded2 = HexDecryptUtils.decrypt(new byte[]{}, 40);
        String excluded3 = HexDecryptUtils.decrypt(new byte[]{}, 69);

        // Three exact event names are dropped before any counting.
        if (eventName.equals(excluded1) || eventName.equals(excluded2) || eventName.equals(excluded3)) {
            return;
        }

        // Any event name containing one of two decoded substrings is also dropped.
        if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 43)) ||
                eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
            return;
        }

        // Runs before the campaign-list check, so the stored count keeps growing even when no
        // campaigns are configured.
        handleCountEvent(eventName, params);

        CopyOnWriteArrayList<PageData> campaigns = manager.campaignList;
        // With no campaigns there is nothing to evaluate, and the timer is not started either.
        if (campaigns.size() <= 0) return;

        String introTag1 = Base64DecryptUtils.decrypt(new byte[]{}, 61);
        String introMsg1 = HexDecryptUtils.decrypt(new byte[]{}, 160);
        LogUtils.debugTagged(introTag1, introMsg1);
        String introTag2 = HexDecryptUtils.decrypt(new byte[]{}, 209);
        String introMsg2 = HexDecryptUtils.decrypt(new byte[]{}, 197);
        LogUtils.debugTagged(introTag2, introMsg2);

        String evtLabel = HexDecryptUtils.decrypt(new byte[]{}, 214);
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 240), evtLabel + eventName);

        // Started only after an event reaches the campaign loop. Repeat calls return early because
        // of timerStarted.
        startTimer();

        for (PageData campaign : campaigns) {
            List<PageData.PageNode> nodes = campaign.getNodes();

            String startMsg = Base64DecryptUtils.decrypt(new byte[]{}, 5);
            String startVal = HexDecryptUtils.decrypt(new byte[]{}, 134);
            LogUtils.debugTagged(startMsg, startVal);

            String titleLabel = Base64DecryptUtils.decrypt(new byte[]{}, 108);
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 229), titleLabel + campaign.getTitle());

            // Each node is evaluated on its own, and all processors run for every node whatever
            // the others return.
            for (PageData.PageNode node : nodes) {
                evaluateCampaign(eventName, params, node);
            }

            // Completion is checked after every event, so the report is sent on the first event
            // that leaves every node satisfied.
            boolean allDone = allCampaignsDone(campaign);
            if (allDone) {
                dispatchReport(false, campaign);
            }
        }
    }

    /**
     * Runs every type processor on the node. Each processor returns true when the node is not of
     * its type or the event does not apply, and false only when a matching node failed a check.
     * The booleans feed only the debug line. Progress is recorded inside the processors through
     * addChild or addParent.
     */
    public void evaluateCampaign(String eventName, HashMap<String, String> params, PageData.PageNode node) {
        boolean stepDone = processType3(node, eventName, params);
        boolean listenerDone = processType2(node, eventName, params);
        boolean conditionDone = processType6(node, eventName, params);
        boolean targetDone = processType7(node, eventName, params);
        boolean changeDone = processType5(node, eventName, params);
        boolean versionDone = processType4(node, eventName, params);
        processTimedCampaign(node, eventName, params);

        String p1 = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        String p2 = Base64DecryptUtils.decrypt(new byte[]{}, 22);
        String p3 = HexDecryptUtils.decrypt(new byte[]{}, 142);
        String p4 = HexDecryptUtils.decrypt(new byte[]{}, 62);
        String p5 = HexDecryptUtils.decrypt(new byte[]{}, 105);
        String p6 = HexDecryptUtils.decrypt(new byte[]{}, 141);
        String debugMsg = p1 + stepDone + p2 + listenerDone + p3 + conditionDone + p4 + changeDone + p5 + versionDone + p6 + targetDone;
        String debugTag = Base64DecryptUtils.decrypt(new byte[]{}, 68);
        LogUtils.debugTagged(debugTag, debugMsg);
    }

    /**
     * Sends a finished campaign, or with force set only notifies the listeners. When the SDK's
     * active flag is nonzero, the method returns after logging, so no listener, request or state
     * reset happens.
     */
    public void dispatchReport(boolean force, PageData campaign) {
        SdkManager sdk = SdkManager.getInstance();
        int val = sdk.getActiveFlag();
        if (val != 0) {
            String p1 = Base64DecryptUtils.decrypt(new byte[]{}, 131);
            String p2 = Base64DecryptUtils.decrypt(new byte[]{}, 229);
            String msg = p1 + val + p2;
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 31);
            LogUtils.debugTagged(tag, msg);
            return;
        }

        // The forced path writes a stored flag and calls the callback before the listener, then
        // returns. It never reads the campaign, so a null campaign is accepted here.
        if (force) {
            String forceLabel = Base64DecryptUtils.decrypt(new byte[]{}, 94);
            String forceTag = HexDecryptUtils.decrypt(new byte[]{}, 21);
            LogUtils.debugTagged(forceTag, forceLabel + force);

            if (callback != null) {
                String saveKey = HexDecryptUtils.decrypt(new byte[]{}, 246);
                MmkvStore.putBoolean(saveKey, true);

                String action = Base64DecryptUtils.decrypt(new byte[]{}, 48);
                callback.onMessage(action);
            }

            if (activeListener != null) {
                activeListener.onComplete();
            }
            return;
        }

        // A normal report needs a campaign. A null one is ignored quietly.
        if (campaign == null) return;

        List<PageData.PageNode> nodes = campaign.getNodes();

        if (callback != null) {
            String title = campaign.getTitle();
            String titleLabel = HexDecryptUtils.decrypt(new byte[]{}, 51) + title;
            String titleTag = HexDecryptUtils.decrypt(new byte[]{}, 244);
            LogUtils.debugTagged(titleTag, titleLabel);
            // The message callback gets the raw title. The active listener is also fired when the
            // title equals one decoded value.
            callback.onMessage(title);

            String listenerTitle = HexDecryptUtils.decrypt(new byte[]{}, 15);
            if (listenerTitle.equals(title) && activeListener != null) {
                activeListener.onComplete();
            }
        }

        // Queues the HTTP report before local state is cleared. The request runs on a background
        // executor, so the reset below does not wait for it.
        sendEvents(campaign);

        for (PageData.PageNode node : nodes) {
            ConcurrentHashMap<String, PageData.PageNode> children = node.getChildren();
            // Clears every child entry recorded by the processors, sets that child's stored
            // counter to zero, and writes state 1 for nodes of weight 1, 2 or 5.
            if (children != null && children.size() > 0) {
                Set<String> keys = children.keySet();
                // The loop walks the live key set of a ConcurrentHashMap and removes entries as it
                // goes. That map's iterators tolerate concurrent removal.
                for (String key : keys) {
                    PageData.PageNode child = children.get(key);
                    String childKey = child.getUrl();
                    String childPath = child.getPath();

                    String markedUrl = HexDecryptUtils.decrypt(new byte[]{}, 245);
                    // Also writes a stored flag when the child's URL equals one decoded value.
                    if (markedUrl.equals(childKey)) {
                        String markKey = HexDecryptUtils.decrypt(new byte[]{}, 33);
                        MmkvStore.putBoolean(markKey, true);
                    }

                    String resetKey = HexDecryptUtils.decrypt(new byte[]{}, 18) + childKey + childPath;
                    putIntPref(resetKey, 0);
                    node.removeChild(key);

                    String stateKey = Base64DecryptUtils.decrypt(new byte[]{}, 126) + childKey + childPath;

                    int weight = node.getWeight();
                    // Weights 1, 2 and 5 are the weights whose branches in shouldSendByRate
                    // require a stored count of zero.
                    if (1 == weight || 2 == weight || 5 == weight) {
                        MmkvStore.putInt(stateKey, 1);
                    }
                }
            }

            ConcurrentHashMap<String, PageData.PageNode> parents = node.getParents();
            // Mirrors the children loop for the parents map, using its own decoded key prefixes.
            if (parents != null && parents.size() > 0) {
                Set<String> parentKeys = parents.keySet();
                for (String key : parentKeys) {
                    PageData.PageNode parent = parents.get(key);
                    String parentUrl = parent.getUrl();
                    String parentPath = parent.getPath();

                    String markedUrl = Base64DecryptUtils.decrypt(new byte[]{}, 185);
                    if (markedUrl.equals(parentUrl)) {
                        String markKey = Base64DecryptUtils.decrypt(new byte[]{}, 69);
                        MmkvStore.putBoolean(markKey, true);
                    }

                    String resetKey = Base64DecryptUtils.decrypt(new byte[]{}, 111) + parentUrl + parentPath;
                    putIntPref(resetKey, 0);
                    node.removeParent(key);

                    String stateKey = Base64DecryptUtils.decrypt(new byte[]{}, 85) + parentUrl + parentPath;

                    int weight = node.getWeight();
                    if (1 == weight || 2 == weight || 5 == weight) {
                        MmkvStore.putInt(stateKey, 1);
                    }
                }
            }
        }
    }

    /**
     * When the event equals one decoded name, reads a numeric count from params and adds it to a
     * stored long total. For example, a saved total of 40 and a count of 15 become 55. A
     * non-numeric value throws NumberFormatException up through trackEvent.
     */
    public final void handleCountEvent(String eventName, HashMap<String, String> params) {
        String targetEvent = HexDecryptUtils.decrypt(new byte[]{}, 198);
        if (!eventName.equals(targetEvent)) return;
        if (params == null) return;

        String countKey = Base64DecryptUtils.decrypt(new byte[]{}, 105);
        String countValue = params.get(countKey);

        if (!TextUtils.isEmpty(countValue)) {
            int count = Integer.parseInt(countValue);
            String statKey = Base64DecryptUtils.decrypt(new byte[]{}, 101);
            long saved = addToLongPref(statKey, count, 0);

            String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 161);
            String logMsg = logPrefix + saved;
            String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 1);
            LogUtils.debugTagged(logTag, logMsg);
        } else {
            String skipKey = Base64DecryptUtils.decrypt(new byte[]{}, 42);
            String skipVal = HexDecryptUtils.decrypt(new byte[]{}, 219);
            LogUtils.debugTagged(skipKey, skipVal);
        }
    }

    /**
     * Handles nodes whose count is 7, and only for one exact decoded event name. Any other event,
     * or null params, returns true without touching the node.
     */
    public final boolean processType7(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        String targetPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 47);
        if (!eventName.equals(targetPrefix)) return true;
        if (params == null) return true;

        int index = node.getCount();
        String path = node.getPath();
        String url = node.getUrl();

        // Reads getCount again here. It is the same value as index above.
        if (7 == node.getCount()) {
            String weight = node.getKind();
            // Runs the target, count-limit and rate checks in that order.
            boolean checkDone = passesAllChecks(node, eventName, params);

            String msgKey = HexDecryptUtils.decrypt(new byte[]{}, 230);
            String content = msgKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 20) + index + Base64DecryptUtils.decrypt(new byte[]{}, 108) + path + HexDecryptUtils.decrypt(new byte[]{}, 123) + checkDone;
            String msgTag = HexDecryptUtils.decrypt(new byte[]{}, 92);
            LogUtils.debugTagged(msgTag, content);

            if (checkDone) {
                // When the node's kind equals one decoded value, the met node goes into the
                // children map. Any other kind goes into the parents map. allCampaignsDone reads
                // these two maps differently.
                boolean isType6Check = HexDecryptUtils.decrypt(new byte[]{}, 226).equals(weight);
                if (isType6Check) {
                    node.addChild(path, node);
                } else {
                    node.addParent(path, node);
                }

                String passKey = HexDecryptUtils.decrypt(new byte[]{}, 216);
                String passMsg = passKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 203) + path;
                String passTag = HexDecryptUtils.decrypt(new byte[]{}, 174);
                LogUtils.debugTagged(passTag, passMsg);
                return true;
            } else {
                String failKey = Base64DecryptUtils.decrypt(new byte[]{}, 51);
                String failMsg = failKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 13) + path;
                String failTag = HexDecryptUtils.decrypt(new byte[]{}, 173);
                LogUtils.debugTagged(failTag, failMsg);
                return false;
            }
        }

        return true;
    }

    /**
     * Handles nodes whose count is 2. The event must pass isTargetEvent, the node's order must
     * equal the type classified from params, and params must carry one decoded key.
     */
    public final boolean processType2(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        if (!isTargetEvent(eventName, params)) return true;
        if (params == null) return true;

        int index = node.getCount();
        String path = node.getPath();
        String url = node.getUrl();

        // Returns early for other node types, before classifyType reads params.
        if (index != 2) return true;

        int nodeOrder = node.getIndex();
        int paramType = classifyType(params);
        boolean hasKey = params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 181));

        String msgKey = Base64DecryptUtils.decrypt(new byte[]{}, 176);
        String content = msgKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 241) + path + HexDecryptUtils.decrypt(new byte[]{}, 61) + nodeOrder + Base64DecryptUtils.decrypt(new byte[]{}, 144) + paramType + HexDecryptUtils.decrypt(new byte[]{}, 40) + hasKey;
        String msgTag = Base64DecryptUtils.decrypt(new byte[]{}, 224);
        LogUtils.debugTagged(msgTag, content);

        // An index of zero turns the node off, and so does a type mismatch. Both fall through to
        // the skip log and return true rather than false.
        if (nodeOrder != 0 && node.getOrder() == paramType && hasKey) {
            // meetsThreshold selects its rule by the node index and updates stored counters even
            // when it returns false.
            boolean countDone = meetsThreshold(nodeOrder, node, params);

            if (countDone) {
                // Only after the threshold is met are the source match and the rate draw tried.
                // The count limit is not part of this chain.
                boolean eligible = passesTargetAndRate(node, eventName, params);

                String eligMsg = Base64DecryptUtils.decrypt(new byte[]{}, 154) + countDone + HexDecryptUtils.decrypt(new byte[]{}, 38) + url + HexDecryptUtils.decrypt(new byte[]{}, 55) + path + Base64DecryptUtils.decrypt(new byte[]{}, 220) + eligible;
                String eligTag = Base64DecryptUtils.decrypt(new byte[]{}, 126);
                LogUtils.debugTagged(eligTag, eligMsg);

                if (eligible) {
                    String weight = node.getKind();
                    boolean isType6 = Base64DecryptUtils.decrypt(new byte[]{}, 245).equals(weight);
                    if (isType6) {
                        node.addChild(path, node);
                    } else {
                        node.addParent(path, node);
                    }

                    String passKey = HexDecryptUtils.decrypt(new byte[]{}, 151);
                    String passMsg = passKey + url + HexDecryptUtils.decrypt(new byte[]{}, 213) + path;
                    String passTag = HexDecryptUtils.decrypt(new byte[]{}, 103);
                    LogUtils.debugTagged(passTag, passMsg);
                    return true;
                } else {
                    String failKey = Base64DecryptUtils.decrypt(new byte[]{}, 99);
                    String failMsg = failKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 161) + path;
                    String failTag = Base64DecryptUtils.decrypt(new byte[]{}, 18);
                    LogUtils.debugTagged(failTag, failMsg);
                    return false;
                }
            }
            // Reached only when countDone is false, so this returns false.
            return countDone;
        }

        String skipKey = Base64DecryptUtils.decrypt(new byte[]{}, 219);
        String skipVal = Base64DecryptUtils.decrypt(new byte[]{}, 221);
        LogUtils.debugTagged(skipKey, skipVal);
        return true;
    }

    /**
     * Handles nodes whose count is 3. A node order of zero accepts any classified type, and any
     * other order must equal the type classifyType returns.
     */
    public final boolean processType3(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        if (!isTargetEvent(eventName, params)) return true;
        if (params == null) return true;

        int count = node.getCount();
        String path = node.getPath();
        String url = node.getUrl();
        int nodeOrder = node.getOrder();
        // Called before the count check, so every target event classifies its params even for
        // nodes of other types.
        int paramType = classifyType(params);

        if (3 != count) {
            String skipMsg = Base64DecryptUtils.decrypt(new byte[]{}, 113);
            String skipTag = HexDecryptUtils.decrypt(new byte[]{}, 170);
            LogUtils.debugTagged(skipTag, skipMsg);
            return true;
        }

        // For example, order 2 against a classified type 3 fails here and returns false before any
        // counter is touched.
        if (nodeOrder != 0 && nodeOrder != paramType) {
            String failKey = HexDecryptUtils.decrypt(new byte[]{}, 110);
            String failMsg = failKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 241) + path;
            String failTag = Base64DecryptUtils.decrypt(new byte[]{}, 179);
            LogUtils.debugTagged(failTag, failMsg);
            return false;
        }

        String weight = node.getKind();
        // Runs the target, count-limit and rate checks, and stops at the first one that fails.
        boolean checkDone = passesAllChecksStrict(node, eventName, params);

        String msgKey = HexDecryptUtils.decrypt(new byte[]{}, 133);
        String content = msgKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 194) + path + HexDecryptUtils.decrypt(new byte[]{}, 159) + count + Base64DecryptUtils.decrypt(new byte[]{}, 248) + paramType + HexDecryptUtils.decrypt(new byte[]{}, 152) + nodeOrder + HexDecryptUtils.decrypt(new byte[]{}, 223) + checkDone;
        String msgTag = HexDecryptUtils.decrypt(new byte[]{}, 16);
        LogUtils.debugTagged(msgTag, content);

        if (checkDone) {
            boolean isType6Check = HexDecryptUtils.decrypt(new byte[]{}, 117).equals(weight);
            if (isType6Check) {
                node.addChild(path, node);
            } else {
                node.addParent(path, node);
            }

            String passKey = Base64DecryptUtils.decrypt(new byte[]{}, 170);
            String passMsg = passKey + url + HexDecryptUtils.decrypt(new byte[]{}, 103) + path;
            String passTag = HexDecryptUtils.decrypt(new byte[]{}, 26);
            LogUtils.debugTagged(passTag, passMsg);
            return true;
        } else {
            String failKey = HexDecryptUtils.decrypt(new byte[]{}, 49);
            String failMsg = failKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 33) + path;
            String failTag = HexDecryptUtils.decrypt(new byte[]{}, 195);
            LogUtils.debugTagged(failTag, failMsg);
            return false;
        }
    }

    /**
     * Handles nodes whose count is 4. The node's version string must equal the event name,
     * ignoring case. Unlike the other processors, a name mismatch returns false, not true.
     */
    public final boolean processType4(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        int count = node.getCount();

        if (4 != count) return true;

        String versionCheck = node.getVersion();
        String path = node.getPath();
        String url = node.getUrl();

        if (!versionCheck.equalsIgnoreCase(eventName)) {
            String failKey = HexDecryptUtils.decrypt(new byte[]{}, 166) + versionCheck;
            String failTag = HexDecryptUtils.decrypt(new byte[]{}, 74);
            LogUtils.debugTagged(failTag, failKey);
            return false;
        }

        // Neither the count limit nor the rate check reads params, so the timer's null params pass
        // through here.
        boolean withinLimit = isWithinCountAndRate(node, eventName, params);

        String msgKey = Base64DecryptUtils.decrypt(new byte[]{}, 17);
        String content = msgKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 95) + path + HexDecryptUtils.decrypt(new byte[]{}, 42) + versionCheck + Base64DecryptUtils.decrypt(new byte[]{}, 187) + withinLimit;
        String msgTag = Base64DecryptUtils.decrypt(new byte[]{}, 73);
        LogUtils.debugTagged(msgTag, content);

        if (withinLimit) {
            String weight = node.getKind();

            // A kind equal to one decoded value goes into the children map, and any other kind
            // into the parents map.
            if (HexDecryptUtils.decrypt(new byte[]{}, 188).equals(weight)) {
                node.addChild(path, node);
            } else {
                node.addParent(path, node);
            }

            String passKey = HexDecryptUtils.decrypt(new byte[]{}, 150);
            String passMsg = passKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 148) + path;
            String passTag = Base64DecryptUtils.decrypt(new byte[]{}, 159);
            LogUtils.debugTagged(passTag, passMsg);
            return true;
        } else {
            String failKey = HexDecryptUtils.decrypt(new byte[]{}, 202);
            String failMsg = failKey + url + HexDecryptUtils.decrypt(new byte[]{}, 23) + path;
            String failTag = HexDecryptUtils.decrypt(new byte[]{}, 95);
            LogUtils.debugTagged(failTag, failMsg);
            return false;
        }
    }

    /**
     * Handles nodes whose count is 5. The event name is matched against three decoded markers,
     * tried in order, to give a track type of 2, 3 or 1, and a decoded prefix is stripped to get
     * an item id.
     */
    public final boolean processType5(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        int count = node.getCount();
        String path = node.getPath();

        if (5 != count) {
            String skipKey = Base64DecryptUtils.decrypt(new byte[]{}, 226);
            String skipVal = skipKey + path + Base64DecryptUtils.decrypt(new byte[]{}, 36);
            String skipTag = Base64DecryptUtils.decrypt(new byte[]{}, 214);
            LogUtils.debugTagged(skipTag, skipVal);
            return true;
        }

        // The item id stays empty when no marker matches, and then the skip branch below returns
        // true.
        String itemId = "";
        int trackType = 0;

        // The first matching marker wins. A name containing several markers is classified by the
        // earliest test.
        if (eventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 155))) {
            trackType = 2;
            String removePrefix = HexDecryptUtils.decrypt(new byte[]{}, 16);
            itemId = eventName.replace(removePrefix, "");
        } else if (eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
            trackType = 3;
            String removePrefix = Base64DecryptUtils.decrypt(new byte[]{}, 14);
            itemId = eventName.replace(removePrefix, "");
        } else if (eventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
            trackType = 1;
            String removePrefix = Base64DecryptUtils.decrypt(new byte[]{}, 185);
            itemId = eventName.replace(removePrefix, "");
        }

        if (TextUtils.isEmpty(itemId)) {
            String skipKey = HexDecryptUtils.decrypt(new byte[]{}, 24) + path;
            String skipExtra = Base64DecryptUtils.decrypt(new byte[]{}, 97);
            String skipVal = skipKey + skipExtra;
            String skipTag = HexDecryptUtils.decrypt(new byte[]{}, 232);
            LogUtils.debugTagged(skipTag, skipVal);
            return true;
        }

        String url = node.getUrl();
        // The node's total holds the expected track type, and its label holds the expected item
        // id.
        int targetType = node.getTotal();
        String targetValue = node.getLabel();

        String msgKey = HexDecryptUtils.decrypt(new byte[]{}, 116);
        String content = msgKey + itemId + Base64DecryptUtils.decrypt(new byte[]{}, 173) + targetValue + Base64DecryptUtils.decrypt(new byte[]{}, 39) + trackType + Base64DecryptUtils.decrypt(new byte[]{}, 159) + targetType;
        String msgTag = HexDecryptUtils.decrypt(new byte[]{}, 44);
        LogUtils.debugTagged(msgTag, content);

        // The type must match exactly, and the item id must equal the label ignoring case. Either
        // mismatch returns false with no counter changed.
        if (trackType != targetType) {
            return false;
        }
        if (!itemId.equalsIgnoreCase(targetValue)) {
            return false;
        }

        // The count limit increments its stored counter here, so each matching event counts toward
        // the node's depth.
        boolean ratePassed = isWithinCountAndRateLimit(node, eventName, params);

        String rateKey = HexDecryptUtils.decrypt(new byte[]{}, 58);
        String rateMsg = rateKey + ratePassed;
        String rateTag = HexDecryptUtils.decrypt(new byte[]{}, 215);
        LogUtils.debugTagged(rateTag, rateMsg);

        if (!ratePassed) {
            String failKey = Base64DecryptUtils.decrypt(new byte[]{}, 196);
            String failMsg = failKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 178) + path;
            String failTag = Base64DecryptUtils.decrypt(new byte[]{}, 42);
            LogUtils.debugTagged(failTag, failMsg);
            return false;
        }

        String weight = node.getKind();
        if (Base64DecryptUtils.decrypt(new byte[]{}, 108).equals(weight)) {
            node.addChild(path, node);
        } else {
            node.addParent(path, node);
        }

        String passKey = HexDecryptUtils.decrypt(new byte[]{}, 24);
        String passMsg = passKey + url + HexDecryptUtils.decrypt(new byte[]{}, 49) + path + HexDecryptUtils.decrypt(new byte[]{}, 152) + weight;
        String passTag = Base64DecryptUtils.decrypt(new byte[]{}, 186);
        LogUtils.debugTagged(passTag, passMsg);
        return true;
    }

    /**
     * Handles nodes whose count is 6. The event must pass isTargetEvent and params must carry one
     * decoded key. The node is met once the counts summed across events reach the node's rank and
     * the remaining checks pass.
     */
    public final boolean processType6(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        if (!isTargetEvent(eventName, params)) return true;
        if (params == null) return true;

        int count = node.getCount();
        String path = node.getPath();
        String url = node.getUrl();

        if (6 != count) {
            String skipKey = HexDecryptUtils.decrypt(new byte[]{}, 94);
            String skipVal = skipKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 147) + path;
            String skipTag = HexDecryptUtils.decrypt(new byte[]{}, 2);
            LogUtils.debugTagged(skipTag, skipVal);
            return true;
        }

        String targetKey = HexDecryptUtils.decrypt(new byte[]{}, 128);
        // A missing key skips the node, returning true, with the same log as a type mismatch.
        if (!params.containsKey(targetKey)) {
            String skipKey = HexDecryptUtils.decrypt(new byte[]{}, 94);
            String skipVal = skipKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 147) + path;
            String skipTag = HexDecryptUtils.decrypt(new byte[]{}, 2);
            LogUtils.debugTagged(skipTag, skipVal);
            return true;
        }

        String evtLabel = Base64DecryptUtils.decrypt(new byte[]{}, 25);
        String evtMsg = evtLabel + url + Base64DecryptUtils.decrypt(new byte[]{}, 25) + path;
        String evtTag = HexDecryptUtils.decrypt(new byte[]{}, 38);
        LogUtils.debugTagged(evtTag, evtMsg);

        String countStr = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 141));
        // Throws NumberFormatException when the value is absent or non-numeric.
        int eventCount = Integer.parseInt(countStr);

        String cntKey = HexDecryptUtils.decrypt(new byte[]{}, 80) + path;
        // The running total is stored per path and never reset here. For example, with rank 100,
        // counts of 40 and 70 give totals of 40, which returns false, and then 110, which goes on
        // to the checks.
        int total = addToIntPref(cntKey, eventCount, 0);

        int rank = node.getRank();
        String cntLabel = Base64DecryptUtils.decrypt(new byte[]{}, 164);
        String cntMsg = cntLabel + total + Base64DecryptUtils.decrypt(new byte[]{}, 15) + rank;
        String cntTag = Base64DecryptUtils.decrypt(new byte[]{}, 79);
        LogUtils.debugTagged(cntTag, cntMsg);

        if (total < rank) {
            String maxKey = Base64DecryptUtils.decrypt(new byte[]{}, 127);
            String maxMsg = maxKey + url + HexDecryptUtils.decrypt(new byte[]{}, 196) + path;
            String maxTag = HexDecryptUtils.decrypt(new byte[]{}, 164);
            LogUtils.debugTagged(maxTag, maxMsg);
            return false;
        }

        String weight = node.getKind();
        // Runs the target, count-limit and rate checks on top of the summed threshold.
        boolean ratePassed = passesEventChecks(node, eventName, params);

        String rateLabel = HexDecryptUtils.decrypt(new byte[]{}, 149);
        String rateMsg = rateLabel + url + Base64DecryptUtils.decrypt(new byte[]{}, 118) + path + Base64DecryptUtils.decrypt(new byte[]{}, 210) + weight + HexDecryptUtils.decrypt(new byte[]{}, 146) + ratePassed;
        String rateTag = Base64DecryptUtils.decrypt(new byte[]{}, 81);
        LogUtils.debugTagged(rateTag, rateMsg);

        if (!ratePassed) {
            String failKey = Base64DecryptUtils.decrypt(new byte[]{}, 143);
            String failMsg = failKey + url + HexDecryptUtils.decrypt(new byte[]{}, 2) + path;
            String failTag = HexDecryptUtils.decrypt(new byte[]{}, 194);
            LogUtils.debugTagged(failTag, failMsg);
            return false;
        }

        boolean isType6Check = Base64DecryptUtils.decrypt(new byte[]{}, 84).equals(weight);
        if (isType6Check) {
            node.addChild(path, node);
        } else {
            node.addParent(path, node);
        }

        String passKey = Base64DecryptUtils.decrypt(new byte[]{}, 109);
        String passMsg = passKey + url + Base64DecryptUtils.decrypt(new byte[]{}, 136) + path;
        String passTag = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        LogUtils.debugTagged(passTag, passMsg);
        return true;
    }

    /**
     * Handles nodes whose count is 1, the time-based ones. Each call first adds the time since the
     * last tick, then compares the duration chosen by the node's size against the node's depth, in
     * seconds.
     */
    public final void processTimedCampaign(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        int count = node.getCount();

        if (1 != count) {
            return;
        }

        // Runs for every type-1 node on every event. The timer therefore advances all four
        // durations every five seconds once it is started.
        accumulateDuration();

        int targetSeconds = node.getDepth();
        int mode = node.getSize();
        String path = node.getPath();
        String kind = node.getKind();
        // Evaluated before any mode is tested, so the rate draw happens, and weights 5 and 6 store
        // their first-seen time, even when the duration is still short.
        boolean statePassed = shouldSendByRate(node, params);

        String targetLabel = Base64DecryptUtils.decrypt(new byte[]{}, 25);
        String targetMsg = targetLabel + path + Base64DecryptUtils.decrypt(new byte[]{}, 70) + kind + HexDecryptUtils.decrypt(new byte[]{}, 166) + mode + Base64DecryptUtils.decrypt(new byte[]{}, 88) + targetSeconds;
        String targetTag = HexDecryptUtils.decrypt(new byte[]{}, 192);
        LogUtils.debugTagged(targetTag, targetMsg);

        String tickLabel = Base64DecryptUtils.decrypt(new byte[]{}, 204);
        String tickMsg = tickLabel + totalDuration + Base64DecryptUtils.decrypt(new byte[]{}, 214) + todayDuration + HexDecryptUtils.decrypt(new byte[]{}, 151) + sessionDuration + HexDecryptUtils.decrypt(new byte[]{}, 245) + recentDuration + HexDecryptUtils.decrypt(new byte[]{}, 196) + statePassed;
        String tickTag = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        LogUtils.debugTagged(tickTag, tickMsg);

        boolean stageMet = false;

        // Mode 1 uses the lifetime total. For example, a target of 600 is met on the first tick
        // that brings totalDuration to 600 or more.
        if (mode == 1 && totalDuration >= targetSeconds && statePassed) {
            if (!HexDecryptUtils.decrypt(new byte[]{}, 47).equals(kind)) {
                node.addParent(path, node);
            } else {
                node.addChild(path, node);
            }
            stageMet = true;
        } else if (mode == 2 && isSameDayAsStored() && todayDuration >= targetSeconds && statePassed) {
            if (!HexDecryptUtils.decrypt(new byte[]{}, 37).equals(kind)) {
                node.addParent(path, node);
            } else {
                node.addChild(path, node);
            }
            stageMet = true;
        } else if (mode == 3 && sessionDuration >= targetSeconds && statePassed) {
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 99).equals(kind)) {
                node.addParent(path, node);
            } else {
                node.addChild(path, node);
            }
            stageMet = true;
        } else if (mode == 4 && recentDuration > targetSeconds && statePassed) {
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 192).equals(kind)) {
                node.addParent(path, node);
            } else {
                node.addChild(path, node);
            }
            stageMet = true;
        }

        String checkLabel = HexDecryptUtils.decrypt(new byte[]{}, 224);
        String checkMsg = checkLabel + stageMet;
        String checkTag = HexDecryptUtils.decrypt(new byte[]{}, 215);
        LogUtils.debugTagged(checkTag, checkMsg);
    }

    /**
     * Decides whether a campaign is finished. A node with tags needs at least as many children as
     * tags, and a node with linked entries needs at least one parent. Nodes whose maps are null or
     * whose tags and linked maps are empty do not block completion.
     */
    public final boolean allCampaignsDone(PageData campaign) {
        List<PageData.PageNode> nodes = campaign.getNodes();

        // A node that has entries in the checked map and is not complete ends the check: the campaign is not done.
        boolean allStepsDone = true;
        boolean allListenersDone = true;

        for (PageData.PageNode node : nodes) {
            ConcurrentHashMap<String, PageData.PageNode> tags = node.getTags();
            ConcurrentHashMap<String, PageData.PageNode> children = node.getChildren();

            if (tags != null && children != null) {
                int tagCount = tags.size();
                int childCount = children.size();

                String infoTag = HexDecryptUtils.decrypt(new byte[]{}, 3);
                String infoMsg = HexDecryptUtils.decrypt(new byte[]{}, 204);
                LogUtils.debugTagged(infoTag, infoMsg);

                String totalTag = HexDecryptUtils.decrypt(new byte[]{}, 90);
                String totalMsg = HexDecryptUtils.decrypt(new byte[]{}, 168);
                LogUtils.debugTagged(totalTag, totalMsg);

                String reportTag = HexDecryptUtils.decrypt(new byte[]{}, 246);
                String reportMsg = HexDecryptUtils.decrypt(new byte[]{}, 169);
                LogUtils.debugTagged(reportTag, reportMsg);

                String nodeInfo = node.getUrl() + Base64DecryptUtils.decrypt(new byte[]{}, 239) + tagCount + HexDecryptUtils.decrypt(new byte[]{}, 78) + childCount;
                String nodeTag = HexDecryptUtils.decrypt(new byte[]{}, 119);
                LogUtils.debugTagged(nodeTag, nodeInfo);

                if (tagCount > 0) {
                    // For example, 3 tags with 2 recorded children fails, while 3 with 3 passes.
                    if (tagCount > childCount) {
                        allStepsDone = false;
                        String failTag = HexDecryptUtils.decrypt(new byte[]{}, 30);
                        String failMsg = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                        LogUtils.debugTagged(failTag, failMsg);
                        break;
                    } else {
                        allStepsDone = true;
                    }
                }
            }

            // This block is skipped for a node whose tag check already broke out of the loop.
            ConcurrentHashMap<String, PageData.PageNode> linked = node.getLinked();
            ConcurrentHashMap<String, PageData.PageNode> parents = node.getParents();

            if (linked != null && parents != null) {
                int linkedCount = linked.size();
                int parentCount = parents.size();

                String nodeInfo = node.getUrl() + HexDecryptUtils.decrypt(new byte[]{}, 68) + linkedCount + HexDecryptUtils.decrypt(new byte[]{}, 59) + parentCount;
                String nodeTag = HexDecryptUtils.decrypt(new byte[]{}, 108);
                LogUtils.debugTagged(nodeTag, nodeInfo);

                if (linkedCount > 0) {
                    // One recorded parent is enough, whatever the number of linked entries.
                    if (parentCount <= 0) {
                        allListenersDone = false;
                        String failTag = Base64DecryptUtils.decrypt(new byte[]{}, 198);
                        String failMsg = Base64DecryptUtils.decrypt(new byte[]{}, 138);
                        LogUtils.debugTagged(failTag, failMsg);
                        break;
                    } else {
                        allListenersDone = true;
                    }
                }
            }
        }

        // A campaign with no nodes leaves both flags true and counts as complete.
        boolean allComplete = allStepsDone && allListenersDone;

        String sumTag = Base64DecryptUtils.decrypt(new byte[]{}, 42);
        String sumMsg = campaign.getTitle() + HexDecryptUtils.decrypt(new byte[]{}, 179) + allStepsDone + Base64DecryptUtils.decrypt(new byte[]{}, 40) + allListenersDone;
        LogUtils.debugTagged(sumTag, sumMsg);

        return allComplete;
    }

    /**
     * Count limit first, then the rate draw. When the count limit fails, no rate check runs, and
     * no first-seen time is stored.
     */
    public final boolean isWithinCountAndRate(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        boolean withinDepth = checkCountLimit(node, eventName, params);
        if (!withinDepth) {
            return false;
        }

        boolean withinRate = shouldSendByRate(node, params);
        return withinRate;
    }

    /**
     * The order matters. The count limit increments its stored counter only after the source
     * matched, and the rate step runs only once the count limit passes.
     */
    public final boolean passesAllChecks(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        boolean targetPassed = checkTargetMatch(node, eventName, params);
        if (!targetPassed) {
            return false;
        }

        boolean countPassed = checkCountLimit(node, eventName, params);
        if (!countPassed) {
            return false;
        }

        boolean ratePassed = shouldSendByRate(node, params);
        return ratePassed;
    }

    /**
     * Same sequence as passesAllChecks, used by processType6.
     */
    public final boolean passesEventChecks(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        boolean targetOk = checkTargetMatch(node, eventName, params);
        if (!targetOk) {
            return false;
        }

        boolean countOk = checkCountLimit(node, eventName, params);
        if (!countOk) {
            return false;
        }

        boolean rateOk = shouldSendByRate(node, params);
        return rateOk;
    }

    /**
     * Count limit and rate only. No source match is tried, so a null params map is never read.
     */
    public final boolean isWithinCountAndRateLimit(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        boolean countOk = checkCountLimit(node, eventName, params);
        if (!countOk) {
            return false;
        }

        boolean rateOk = shouldSendByRate(node, params);
        return rateOk;
    }

    /**
     * Source match and rate only. The count limit and its counter are left out, because
     * processType2 already counts in meetsThreshold.
     */
    public final boolean passesTargetAndRate(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        boolean targetOk = checkTargetMatch(node, eventName, params);
        if (!targetOk) {
            return false;
        }

        boolean rateOk = shouldSendByRate(node, params);
        return rateOk;
    }

    /**
     * Same sequence as passesAllChecks, used by processType3.
     */
    public final boolean passesAllChecksStrict(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        boolean targetOk = checkTargetMatch(node, eventName, params);
        if (!targetOk) {
            return false;
        }

        boolean countOk = checkCountLimit(node, eventName, params);
        if (!countOk) {
            return false;
        }

        boolean rateOk = shouldSendByRate(node, params);
        return rateOk;
    }

    /**
     * Enforces a source match only when the event carries a non-empty value and the node's source
     * is non-empty and differs from one decoded skip value. In every other case it returns true,
     * so nodes without a source accept any event.
     */
    public final boolean checkTargetMatch(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        String url = node.getPath();
        String countKey = Base64DecryptUtils.decrypt(new byte[]{}, 122);
        String targetFrom = params.get(countKey);
        String targetTag = node.getSource();

        String skipValue = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        if (!TextUtils.isEmpty(targetFrom) && !targetTag.equals(skipValue) && !TextUtils.isEmpty(targetTag)) {

            String msgKey = HexDecryptUtils.decrypt(new byte[]{}, 234);
            String msgMid = Base64DecryptUtils.decrypt(new byte[]{}, 99);
            String msgExact = HexDecryptUtils.decrypt(new byte[]{}, 213);
            String msgTarget = HexDecryptUtils.decrypt(new byte[]{}, 11);
            String msg = msgKey + eventName + msgMid + url + msgExact + targetTag + msgTarget + targetFrom;
            String msgTag = Base64DecryptUtils.decrypt(new byte[]{}, 170);
            LogUtils.debugTagged(msgTag, msg);

            // Exact, case-sensitive comparison of the event's value with the node's source.
            if (targetFrom.equals(targetTag)) {
                String matchTag = HexDecryptUtils.decrypt(new byte[]{}, 184);
                String matchMsg = HexDecryptUtils.decrypt(new byte[]{}, 105);
                LogUtils.debugTagged(matchTag, matchMsg);
                return true;
            } else {
                String noMatchKey = HexDecryptUtils.decrypt(new byte[]{}, 74);
                String noMatchMsg = noMatchKey + url;
                String noMatchTag = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                LogUtils.debugTagged(noMatchTag, noMatchMsg);
                return false;
            }
        }

        return true;
    }

    /**
     * Counts calls per node URL and path, and passes once the count reaches the node's depth. A
     * depth of zero passes at once without counting. For example, with depth 3 the first two calls
     * fail and the third and every later call pass.
     */
    public final boolean checkCountLimit(PageData.PageNode node, String eventName, HashMap<String, String> params) {
        int maxTimes = node.getDepth();

        if (maxTimes == 0) {
            return true;
        }

        String url = node.getUrl();
        String path = node.getPath();
        String countKey = HexDecryptUtils.decrypt(new byte[]{}, 178) + url + path;
        // The counter grows on every call, failures included. dispatchReport resets stored
        // counters after a campaign is sent.
        int current = incrementIntPref(countKey, 0);

        String checkMsg = Base64DecryptUtils.decrypt(new byte[]{}, 233) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 185) + path + HexDecryptUtils.decrypt(new byte[]{}, 90) + current + HexDecryptUtils.decrypt(new byte[]{}, 19) + maxTimes;
        String checkTag = HexDecryptUtils.decrypt(new byte[]{}, 255);
        LogUtils.debugTagged(checkTag, checkMsg);

        if (current >= maxTimes) {
            return true;
        } else {
            String blockMsg = HexDecryptUtils.decrypt(new byte[]{}, 92) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 114) + path + Base64DecryptUtils.decrypt(new byte[]{}, 117) + current + HexDecryptUtils.decrypt(new byte[]{}, 16) + maxTimes;
            String blockTag = HexDecryptUtils.decrypt(new byte[]{}, 98);
            LogUtils.debugTagged(blockTag, blockMsg);
            return false;
        }
    }

    /**
     * Applies the threshold rule chosen by the node index, using the numeric count from params.
     * Every call also increments a per-URL counter, whichever case runs.
     */
    public final boolean meetsThreshold(int nodeOrder, PageData.PageNode node, HashMap<String, String> params) {
        String countKey = HexDecryptUtils.decrypt(new byte[]{}, 70);
        String countValue = params.get(countKey);
        int eventCount = Integer.parseInt(countValue);

        String prefLabel = Base64DecryptUtils.decrypt(new byte[]{}, 39);
        String url = node.getUrl();
        String oncePrefKey = prefLabel + url;
        int onceCount = incrementIntPref(oncePrefKey, 0);

        switch (nodeOrder) {
            // Case 1 needs consecutive qualifying events. With rank 10 and depth 3, counts 12 and
            // 15 bring the counter to 2. A count of 5 then resets it to -1, so three more events
            // of 10 or more are needed after the reset.
            case 1:
                String perPrefLabel = Base64DecryptUtils.decrypt(new byte[]{}, 229);
                String perPrefPath = perPrefLabel + url + node.getPath();
                int rank = node.getRank();
                if (eventCount >= rank) {
                    int depth = node.getDepth();
                    int counted = incrementIntPref(perPrefPath, 0);
                    if (counted >= depth) {
                        return true;
                    }
                } else {
                    putIntPref(perPrefPath, -1);
                }
                return false;

            // Case 2 counts qualifying events without resetting, so non-qualifying events in
            // between do not break the run.
            case 2:
                String oncePathKey = Base64DecryptUtils.decrypt(new byte[]{}, 9) + url + node.getPath();
                int minRank = node.getRank();
                if (eventCount >= minRank) {
                    int depth = node.getDepth();
                    int counted = incrementIntPref(oncePathKey, 0);
                    if (counted >= depth) {
                        return true;
                    }
                }
                return false;

            // Case 3 sums counts only while the per-URL call counter is at most the depth, then
            // divides the sum by the depth. With depth 4 and rank 50, sums of 100 and 220 give
            // ratios 25 and 55, and only the second passes. A depth of zero never enters, so there
            // is no division by zero.
            case 3:
                if (onceCount <= node.getDepth()) {
                    String rateLabel = Base64DecryptUtils.decrypt(new byte[]{}, 178);
                    String ratePath = rateLabel + node.getIndex() + node.getPath();
                    int rateCount = addToIntPref(ratePath, eventCount, 0);
                    float ratio = 1.0f * rateCount / node.getDepth();
                    int ratioRank = node.getRank();
                    if (ratio >= ratioRank) {
                        return true;
                    }
                }
                return false;

            // Case 4 passes once the running sum of counts reaches the rank. For example, with
            // rank 100, counts 60 and 50 pass on the second event at 110.
            case 4:
                String totalLabel = Base64DecryptUtils.decrypt(new byte[]{}, 98);
                String totalPath = totalLabel + node.getIndex() + node.getPath();
                int newRank = addToIntPref(totalPath, eventCount, 0);
                int totalRank = node.getRank();
                if (newRank >= totalRank) {
                    return true;
                }
                return false;

            default:
                return false;
        }
    }

    /**
     * Lower-cases one param value and maps it to a type from 1 to 6 by substring tests in a fixed
     * order: 2, 3, 4, then 1 unless an exclusion marker is present, then 5 and 6. No match gives
     * -1. A missing value throws NullPointerException at toLowerCase.
     */
    public final int classifyType(HashMap<String, String> params) {
        String typeKey = Base64DecryptUtils.decrypt(new byte[]{}, 230);
        String rawValue = params.get(typeKey);
        String lowerValue = rawValue.toLowerCase();

        String type2Marker = Base64DecryptUtils.decrypt(new byte[]{}, 51);
        String type3Marker = HexDecryptUtils.decrypt(new byte[]{}, 24);
        String type4Marker = Base64DecryptUtils.decrypt(new byte[]{}, 174);

        // This starting value is always overwritten by one of the branches below.
        int result = 4;

        if (lowerValue.contains(type2Marker)) {
            result = 2;
        } else if (lowerValue.contains(type3Marker)) {
            result = 3;
        } else if (lowerValue.contains(type4Marker)) {
            result = 4;
        } else {
            String type1Marker = HexDecryptUtils.decrypt(new byte[]{}, 247);
            String type1Exclusion = Base64DecryptUtils.decrypt(new byte[]{}, 34);
            if (lowerValue.contains(type1Marker) && !lowerValue.contains(type1Exclusion)) {
                result = 1;
            } else {
                String type5Marker = Base64DecryptUtils.decrypt(new byte[]{}, 189);
                String type5AltMarker = Base64DecryptUtils.decrypt(new byte[]{}, 129);
                if (lowerValue.contains(type5Marker) || lowerValue.contains(type5AltMarker)) {
                    result = 5;
                } else {
                    String type6Marker = HexDecryptUtils.decrypt(new byte[]{}, 115);
                    String type6AltMarker = Base64DecryptUtils.decrypt(new byte[]{}, 8);
                    if (lowerValue.contains(type6Marker) || lowerValue.contains(type6AltMarker)) {
                        result = 6;
                    } else {
                        result = -1;
                    }
                }
            }
        }

        if (result == -1) {
            String skipVal = Base64DecryptUtils.decrypt(new byte[]{}, 209) + lowerValue;
            String skipKey = Base64DecryptUtils.decrypt(new byte[]{}, 41);
            LogUtils.debugTagged(skipKey, skipVal);
        }
        return result;
    }

    /**
     * Compares the stored date string with today's formatted date. A missing value reads as the
     * empty default.
     */
    public final boolean isSameDayAsStored() {
        String dateKey = Base64DecryptUtils.decrypt(new byte[]{}, 174);
        String savedDate = MmkvStore.getString(dateKey, "");
        String today = currentDateString();

        String compMsg = HexDecryptUtils.decrypt(new byte[]{}, 104) + savedDate + HexDecryptUtils.decrypt(new byte[]{}, 149) + today;
        String compTag = HexDecryptUtils.decrypt(new byte[]{}, 17);
        LogUtils.debugTagged(compTag, compMsg);
        return savedDate.equals(today);
    }

    /**
     * True only when the stored millisecond timestamp is strictly in the past and at most 24 hours
     * old. A missing timestamp reads as 0, so the difference is the current epoch time and the
     * result is false.
     */
    public final boolean isWithinLastDay() {
        String dateKey = HexDecryptUtils.decrypt(new byte[]{}, 48);
        long savedTime = MmkvStore.getLong(dateKey, 0);
        long now = System.currentTimeMillis();
        long diff = now - savedTime;
        if (diff > 0 && diff <= 86400000) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isWithinLastDay there is no lower bound, so a stored time in the future also counts
     * as within the day. A missing key reads as 0 and gives false.
     */
    public final boolean isWithinDay(String prefKey) {
        long savedTime = MmkvStore.getLong(prefKey, 0);
        long now = System.currentTimeMillis();
        long diff = now - savedTime;
        String diffMsg = HexDecryptUtils.decrypt(new byte[]{}, 152) + diff;
        String diffTag = Base64DecryptUtils.decrypt(new byte[]{}, 219);
        LogUtils.debugTagged(diffTag, diffMsg);
        return diff <= 86400000;
    }

    /**
     * Decides by the node's weight whether a met node may be recorded, combining a random draw
     * against the node's rate percentage with stored state.
     */
    public boolean shouldSendByRate(PageData.PageNode node, HashMap<String, String> params) {
        boolean watching = true;
        int rate = node.getFlags();
        // Rates outside 1 to 99 become 100. Since Math.random times 100 is below 100, a rate of
        // 100 always passes the draw, while a rate of 30 passes about 30 percent of the time.
        if (rate <= 0 || rate >= 100) rate = 100;
        double random = Math.random() * 100;
        int weight = node.getWeight();
        String path = node.getPath();
        String url = node.getUrl();

        String stateKey = HexDecryptUtils.decrypt(new byte[]{}, 94) + url + path;
        // For weights 5 and 6, the first call stores the current time under this key, so
        // isWithinDay below starts true and turns false a day later.
        recordFirstSeen(stateKey, weight);

        String countKey = HexDecryptUtils.decrypt(new byte[]{}, 52) + url + path;
        int count = MmkvStore.getInt(countKey, 0);
        // Holds true when the stored date equals today.
        boolean newDay = isSameDayAsStored();
        boolean withinDay = isWithinDay(stateKey);

        String scoreMsg = HexDecryptUtils.decrypt(new byte[]{}, 192) + path + HexDecryptUtils.decrypt(new byte[]{}, 60) + rate + Base64DecryptUtils.decrypt(new byte[]{}, 101) + random + Base64DecryptUtils.decrypt(new byte[]{}, 11) + weight + Base64DecryptUtils.decrypt(new byte[]{}, 71) + count + HexDecryptUtils.decrypt(new byte[]{}, 182) + newDay + HexDecryptUtils.decrypt(new byte[]{}, 116) + withinDay;
        String scoreTag = Base64DecryptUtils.decrypt(new byte[]{}, 124);
        LogUtils.debugTagged(scoreTag, scoreMsg);

        // Weight 1: draw, same stored day and zero count. Weight 2: draw and zero count. Weight 3:
        // draw and same day. Weight 4: draw only. Weight 5: draw, within a day of first seen and
        // zero count. Weight 6: draw and within a day. Any other weight fails.
        if (1 == weight && random <= rate && newDay && count == 0) {
            watching = true;
        } else if (2 == weight && random <= rate && count == 0) {
            watching = true;
        } else if (3 == weight && random <= rate && newDay) {
            watching = true;
        } else if (4 == weight && random <= rate) {
            watching = true;
        } else if (5 == weight && random <= rate && withinDay && count == 0) {
            watching = true;
        } else if (6 == weight && random <= rate && withinDay) {
            watching = true;
        } else {
            watching = false;
        }

        String judgeMsg = HexDecryptUtils.decrypt(new byte[]{}, 36) + path + Base64DecryptUtils.decrypt(new byte[]{}, 165) + watching;
        String judgeTag = Base64DecryptUtils.decrypt(new byte[]{}, 79);
        LogUtils.debugTagged(judgeTag, judgeMsg);
        return watching;
    }

    /**
     * Only weights 5 and 6 use a first-seen time. The first call stores the time, and later calls
     * keep it until the key is overwritten elsewhere.
     */
    public final void recordFirstSeen(String prefKey, int weight) {
        if (5 != weight && 6 != weight) {
            return;
        }
        long saved = MmkvStore.getLong(prefKey, 0);
        if (saved == 0) {
            long now = System.currentTimeMillis();
            MmkvStore.putLong(prefKey, now);
        }
    }

    /**
     * Schedules a repeating task on its own Timer thread, first after five seconds and then every
     * five seconds. Each run calls trackEvent with a decoded event name and null params, which is
     * what drives the duration checks for type-1 nodes.
     */
    public final void startTimer() {
        if (timerStarted) {
            return;
        }
        timerStarted = true;

        if (timer == null) {
            timer = new Timer();
            String timerMsg = HexDecryptUtils.decrypt(new byte[]{}, 45);
            String timerInfo = Base64DecryptUtils.decrypt(new byte[]{}, 239);
            LogUtils.debug(timerMsg, timerInfo);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    String tickEvent = HexDecryptUtils.decrypt(new byte[]{}, 101);
                    trackEvent(tickEvent, null);
                }
            };
            timer.schedule(task, 5000, 5000);
        }
    }

    /**
     * Sends a report only for campaigns whose page index is 1, 2 or 5. Other indexes are only
     * logged. Any Throwable is printed and not rethrown, so dispatchReport goes on to clear state
     * either way.
     */
    public final void sendEvents(PageData campaign) {
        try {
            int mode = campaign.getPageIndex();
            boolean chooseMode1 = 1 == mode;
            boolean chooseMode2 = 2 == mode;
            boolean chooseMode5 = 5 == mode;

            if (chooseMode1 || chooseMode2 || chooseMode5) {
                HashMap<String, Object> extra = new HashMap<>();

                String titleKey = HexDecryptUtils.decrypt(new byte[]{}, 204);
                String title = campaign.getTitle();
                extra.put(titleKey, title);

                String jsonKey = Base64DecryptUtils.decrypt(new byte[]{}, 76);
                JSONObject json = campaign.getJson();
                extra.put(jsonKey, json);

                // The title serves both as the event code put into the payload and as the body
                // handed back to the callback.
                sendWithRetry(title, title, extra, new EventCallback() {
                    @Override
                    public void onEvent(int code, String url, String body, HashMap<String, Object> data) {
                        String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 194);
                        String logMid = HexDecryptUtils.decrypt(new byte[]{}, 179);
                        String logSuffix = HexDecryptUtils.decrypt(new byte[]{}, 56);
                        String logContent = logPrefix + code + logMid + body + logSuffix + data;
                        String logTag = HexDecryptUtils.decrypt(new byte[]{}, 109);
                        LogUtils.debugTagged(logTag, logContent);

                        // The code here is the integer read from the response JSON, or 204 after
                        // an error. It is not the HTTP status. Only 200 forwards the extra map to
                        // the external reporter.
                        if (code == 200) {
                            String eventName = HexDecryptUtils.decrypt(new byte[]{}, 99);
                            ExternalEventReporter.trackEvents(eventName, data);
                        }
                    }
                });
            } else {
                String titleKey = HexDecryptUtils.decrypt(new byte[]{}, 82);
                String title = campaign.getTitle();
                String msgPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 144);
                String msgMid = Base64DecryptUtils.decrypt(new byte[]{}, 97);
                LogUtils.debugTagged(titleKey, msgPrefix + title + msgMid);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs on the TaskExecutor and makes up to three requests, sleeping two seconds after each
     * non-200 status except the last. If all three fail with other statuses, the callback is never
     * called.
     */
    public final void sendWithRetry(String code, String body, HashMap<String, Object> content, EventCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int attempts = 3;
                    while (attempts > 0) {
                        // The payload is rebuilt on every attempt, so values read at build time
                        // are current for each attempt.
                        String encoded = buildPayload(code);

                        String logTag = HexDecryptUtils.decrypt(new byte[]{}, 196);
                        String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 50);
                        LogUtils.debugTagged(logTag, logPrefix + code + Base64DecryptUtils.decrypt(new byte[]{}, 108) + encoded);

                        HttpClient client = HttpClient.fetchSettingsStatic();
                        HttpResponse response = client.request(encoded);
                        int statusCode = response.getStatusCode();

                        if (statusCode == 200) {
                            String responseTag = HexDecryptUtils.decrypt(new byte[]{}, 205);
                            String responsePrefix = HexDecryptUtils.decrypt(new byte[]{}, 173);
                            LogUtils.debug(responseTag, responsePrefix + response.getUrl());

                            // The text returned by getUrl is parsed as JSON, and optInt yields 0
                            // when the field is absent.
                            JSONObject json = new JSONObject(response.getUrl());
                            int state = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                            callback.onEvent(state, code, body, content);
                            break;
                        }

                        attempts--;
                        if (attempts > 0) {
                            Thread.sleep(2000);
                        }
                    }
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onEvent(204, code, null, content);
                    }
                    String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 114) + t;
                    String errorTag = Base64DecryptUtils.decrypt(new byte[]{}, 214);
                    LogUtils.debugMessage(errorTag, errorMsg);
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Collects five values from the tracking utility, one decoded constant and the event code into
     * a JSON object. The serialized object is encoded with TextCodec and appended to a base URL
     * that the same utility builds from two decoded parts. A JSONException returns an empty
     * string.
     */
    public final String buildPayload(String eventCode) {
        JSONObject json = new JSONObject();
        try {
            String firstField = HexDecryptUtils.decrypt(new byte[]{}, 190);
            String firstValue = az.THpJhmxxxeEMkkD();
            json.put(firstField, firstValue);

            String secondField = HexDecryptUtils.decrypt(new byte[]{}, 171);
            String secondValue = az.heuPzgyziCFpn();
            json.put(secondField, secondValue);

            String thirdField = HexDecryptUtils.decrypt(new byte[]{}, 157);
            String thirdValue = az.LjAJhEKKoqiv();
            json.put(thirdField, thirdValue);

            String fourthField = Base64DecryptUtils.decrypt(new byte[]{}, 53);
            String fourthValue = az.DewT();
            json.put(fourthField, fourthValue);

            String fifthField = HexDecryptUtils.decrypt(new byte[]{}, 13);
            String fifthValue = az.MUCvri();
            json.put(fifthField, fifthValue);

            String constantField = Base64DecryptUtils.decrypt(new byte[]{}, 145);
            String constantValue = HexDecryptUtils.decrypt(new byte[]{}, 70);
            json.put(constantField, constantValue);

            String codeField = HexDecryptUtils.decrypt(new byte[]{}, 39);
            json.put(codeField, eventCode);

            String queryPart = json.toString();
            String encodedQuery = TextCodec.encodeText(queryPart);

            String urlKey = Base64DecryptUtils.decrypt(new byte[]{}, 178);
            String urlSuffix = HexDecryptUtils.decrypt(new byte[]{}, 196);
            String url = az.ouClwSOsyUJzJsGCgNB(urlKey, urlSuffix);

            return url + encodedQuery;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Requires non-null params with a non-empty value under one decoded key. When that value
     * contains a marker, the event must equal one decoded name, and otherwise it must equal a
     * different one.
     */
    public final boolean isTargetEvent(String eventName, HashMap<String, String> params) {
        if (params == null) return false;

        String tagKey = Base64DecryptUtils.decrypt(new byte[]{}, 36);
        String tagValue = params.get(tagKey);

        if (!TextUtils.isEmpty(tagValue)) {
            String marker = HexDecryptUtils.decrypt(new byte[]{}, 104);
            if (tagValue.contains(marker)) {
                String markedEvent = Base64DecryptUtils.decrypt(new byte[]{}, 216);
                return eventName.equals(markedEvent);
            }

            String plainEvent = Base64DecryptUtils.decrypt(new byte[]{}, 225);
            return eventName.equals(plainEvent);
        }
        return false;
    }

    /**
     * Formats the current time with a decoded pattern and Locale.CHINA. restoreState and
     * isSameDayAsStored compare the result as a plain string.
     */
    public final String currentDateString() {
        SimpleDateFormat formatter = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 164), Locale.CHINA);
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        String result = formatter.format(date);
        return result;
    }

    /**
     * Adds the seconds since the last tick to the session and lifetime totals, and to the daily
     * and rolling totals when their conditions hold. For example, with the last tick at 1000 and
     * now at 1005, each eligible total grows by 5.
     */
    public final void accumulateDuration() {
        if (lastTickSeconds <= 0) {
            return;
        }

        long now = System.currentTimeMillis() / 1000;
        long delta = now - lastTickSeconds;

        // A zero or negative delta, such as a clock moved backward, adds nothing but still moves
        // the baseline forward.
        if (delta > 0) {
            sessionDuration += delta;
            totalDuration += delta;

            String totalKey = Base64DecryptUtils.decrypt(new byte[]{}, 240);
            MmkvStore.putLong(totalKey, totalDuration);

            // The daily total grows only while the stored date is still today. After midnight it
            // stays frozen until restoreState resets it.
            if (isSameDayAsStored()) {
                todayDuration += delta;
                String todayKey = Base64DecryptUtils.decrypt(new byte[]{}, 25);
                MmkvStore.putLong(todayKey, todayDuration);
            }

            if (isWithinLastDay()) {
                recentDuration += delta;
                String recentKey = Base64DecryptUtils.decrypt(new byte[]{}, 125);
                MmkvStore.putLong(recentKey, recentDuration);
            }
        }

        // The time is read again instead of reusing now, so the baseline also covers the time
        // spent on the store writes above.
        lastTickSeconds = System.currentTimeMillis() / 1000;
    }

    public final void putIntPref(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Read-modify-write on one stored int, returning the new value. For example, a stored 7 plus 5
     * saves and returns 12, and a missing key starts from the default.
     */
    public final int addToIntPref(String key, int amount, int defaultValue) {
        int current = MmkvStore.getInt(key, defaultValue);
        int result = current + amount;
        MmkvStore.putInt(key, result);
        return result;
    }

    /**
     * Same read-modify-write as addToIntPref but on a long. The int default is widened before the
     * read.
     */
    public final long addToLongPref(String key, int amount, int defaultValue) {
        long current = MmkvStore.getLong(key, defaultValue);
        long result = current + amount;
        MmkvStore.putLong(key, result);
        return result;
    }

    /**
     * Adds one and returns the result, so with a default of 0 the first call on a new key returns
     * 1.
     */
    public final int incrementIntPref(String key, int defaultValue) {
        int current = MmkvStore.getInt(key, defaultValue);
        int result = current + 1;
        MmkvStore.putInt(key, result);
        return result;
    }
}
