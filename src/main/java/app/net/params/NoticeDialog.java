/*
 * Shows a queue of server-configured notice dialogs, one after another, on the most recent
 * activity. showNext parses the JSON payload once with parseItems, which fills the notices map and
 * a descending array of codes (arrSort). Each showNext call takes the highest remaining code,
 * drops it from the queue and finds its notice. It then applies that notice's display rule: once
 * ever, once per day or a limited count, each tracked in PrefsUtil. If the notice is allowed,
 * showDialog shows it after a delay; otherwise showNext moves on to the next code. The confirm
 * button either exits the app or continues the chain through showNext.
 */
package app.net.params;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.net.base.common.stats.event.EventTracker;
import app.net.base.common.stats.FilterHolder;
import app.asset.cache.MainThread;
import app.asset.cache.PrefsUtil;
import app.asset.cache.LogUtils;
import app.remoteconfig.SplashManager;
import ad.bridge.core.AdBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog {
    /**
     * Codes in the order they were parsed, snapshotted from listLogc at the end of parseItems.
     */
    public Object[] arrIds;
    /**
     * Parsed notices keyed by a string field of each JSON item; showNext removes an entry by the
     * chosen notice's endpoint once that notice has been taken from the queue.
     */
    public HashMap<String, RequestParams> notices = new HashMap<>();
    public List<Integer> listLogc = new ArrayList<>();
    public static NoticeDialog instance = null;
    /**
     * Remaining queue of codes, sorted highest first. Each showNext call consumes index 0 and
     * rebuilds this array from what is left.
     */
    public Integer[] arrSort;
    public Dialog dialog;
    public TextView message;
    public Button confirm;
    public TextView title;
    /**
     * Notice picked by the most recent showNext call, read later by the main-thread runnables and
     * by the delayed showDialog call.
     */
    public RequestParams sessItem;
    /**
     * Set after the first parseItems call whether or not parsing succeeded, so the payload is
     * parsed at most once per instance.
     */
    public boolean isParseFlag;
    public static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 165);

    /**
     * Lazily creates the shared instance on first call; later calls return the same object, so its
     * queue state carries across calls.
     */
    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns true only when the response is non-empty, parses as a JSON object, contains a fixed
     * decoded substring and at least one notice is still in the map. Malformed JSON is logged and
     * yields false.
     */
    public boolean isValidResponse (String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
                    if (this.notices.isEmpty()) return false;
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.debugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 161));
        }
        return false;
    }

    public void showNext(final String data) {
        // Any dialog already showing is dismissed before the next notice is chosen.
        if (null != this.dialog) {
            this.dialog.dismiss();
        }
        parseItems(data);
        if (isValidResponse(data) && this.arrSort.length > 0) {
            // The list is rebuilt from arrSort, so it mirrors the current sorted queue rather than
            // the parse order.
            this.listLogc = new ArrayList<>(Arrays.asList(this.arrSort));
            this.sessItem = null;
            // Scans every notice for one whose code equals the head of the queue; if several
            // match, the last one seen in map iteration wins.
            for (Map.Entry<String, RequestParams> mItems : this.notices.entrySet()) {
                if (mItems.getValue().getCode() == this.listLogc.get(0)) {
                    this.sessItem = mItems.getValue();
                }
            }
            LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 5)+this.listLogc);
            // The head code is dropped even if no notice matched it, so an unmatched code is
            // skipped and nothing is shown on this call.
            this.listLogc.remove(0);
            if (null != this.sessItem) {
                this.notices.remove(this.sessItem.getEndpoint());
            }
            // Example: a queue of [5, 3, 1] becomes [3, 1] here after notice 5 is chosen.
            this.arrSort = toIntegerArray(this.listLogc.toArray());
            LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 88)+this.arrSort);
            if (null != this.sessItem) {
                LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 45) + this.sessItem.getEndpoint() + HexDecryptUtils.decrypt(new byte[]{},75) +this.sessItem.getTimeout());
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The timeout value selects the display rule. Any value other than 1001,
                        // 1002 or 1003 shows nothing and does not call showNext again, so the
                        // chain stops there.
                        switch (NoticeDialog.this.sessItem.getTimeout()){
                            // shown only once
                            case 1001:
                                // Shows the notice only if no stored flag is found under this
                                // endpoint-based key. When it shows, a flag is stored so later
                                // runs take the else branch and skip ahead.
                                if (!PrefsUtil.getBoolean(NoticeDialog.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 52) + NoticeDialog.this.sessItem.getEndpoint(), false)) {
                                    PrefsUtil.putBoolean2(NoticeDialog.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 222) + NoticeDialog.this.sessItem.getEndpoint(), true);
                                    // The dialog is posted one second later instead of being shown
                                    // at once.
                                    MainThread.runDelayedOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.sessItem, data);
                                        }
                                    }, 1000L);
                                } else {
                                    NoticeDialog.this.showNext(data);
                                }
                                break;
                            // shown once per day
                            case 1002:
                                int m = PrefsUtil.getInt(NoticeDialog.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 243) + NoticeDialog.this.sessItem.getEndpoint(), -1);
                                int f = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                // Compares the stored day of year with today's; -1 means nothing
                                // was stored yet. Example: stored 45 and today 46, so the notice
                                // shows and 46 is stored.
                                if (m == -1 || m != f) {
                                    PrefsUtil.putInt2(NoticeDialog.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 65) + NoticeDialog.this.sessItem.getEndpoint(), f);
                                    LogUtils.debug(NoticeDialog.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 233) + PrefsUtil.getInt(NoticeDialog.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 159), 0));
                                    MainThread.runDelayedOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.sessItem, data);
                                        }
                                    }, 1000L);
                                } else {
                                    NoticeDialog.this.showNext(data);
                                }
                                break;
                            // shown up to the configured number of times
                            case 1003:
                                // Stored display count for this endpoint, starting at 0 when
                                // absent.
                                int x = PrefsUtil.getInt(NoticeDialog.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 217)+ NoticeDialog.this.sessItem.getEndpoint(), 0);
                                // Example: with retries 3, the notice shows while the count is 0,
                                // 1 and 2 and is stored as 1, 2 and 3. From then on, each call
                                // skips straight to the next notice.
                                if (x < NoticeDialog.this.sessItem.getRetries()) {
                                    PrefsUtil.putInt2(NoticeDialog.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 230) + NoticeDialog.this.sessItem.getEndpoint(), x + 1);
                                    LogUtils.debug(NoticeDialog.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 95) + PrefsUtil.getInt(NoticeDialog.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 48) + NoticeDialog.this.sessItem.getEndpoint(), 0));
                                    MainThread.runDelayedOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NoticeDialog.this.showDialog(NoticeDialog.this.sessItem, data);
                                        }
                                    }, 1000L);
                                } else {
                                    NoticeDialog.this.showNext(data);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    public final void parseItems(String data) {
        // Runs only on the first call. Later calls leave notices and arrSort as they are, even if
        // data differs.
        if (!this.isParseFlag) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject lgJson = new JSONObject(data);
                    // The array is read only when the serialized JSON contains the marker string;
                    // otherwise nothing is added, but the parse flag is still set below.
                    if (lgJson.toString().contains(HexDecryptUtils.decrypt(new byte[]{43, 68, 35, 74, 36, 106, 5, 113, 24, 123, 30},71))) {
                        JSONArray resultJsonArray = lgJson.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 182)).getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 14));
                        LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 177)+resultJsonArray.length());
                        for (int i = 0; i < resultJsonArray.length(); i++) {
                            RequestParams model = new RequestParams();
                            JSONObject item = resultJsonArray.optJSONObject(i);
                            model.setEndpoint(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 125)));
                            model.setName(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 9), ""));
                            model.setToken(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 31)));
                            // Numeric fields are read as strings and passed to Integer.parseInt. A
                            // non-numeric value throws NumberFormatException, which ends the loop
                            // and keeps only the items already added.
                            model.setCode(Integer.parseInt(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 137))));
                            int tmp = Integer.parseInt(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 181)));
                            model.setTimeout(tmp);
                            // Retries are read only for count-limited notices (timeout 1003);
                            // other notices keep whatever default RequestParams gives.
                            if (tmp == 1003) {
                                model.setRetries(Integer.parseInt(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 27))));
                            }
                            model.setVersion(Integer.parseInt(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 22))));
                            this.notices.put(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 43)), model);
                            // Adds one code per item to the queue list, even when the map key
                            // duplicates an earlier item and replaces its notice.
                            this.listLogc.add(Integer.parseInt(item.optString(HexDecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 69))));
                        }
                        this.arrIds = this.listLogc.toArray();
                        // arrSort is a separate array, so sorting it leaves arrIds in parse order.
                        this.arrSort = toIntegerArray(this.arrIds);
                        LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 33)+this.arrIds.length+Base64DecryptUtils.decrypt(new byte[]{}, 133)+this.arrSort.length);
                        // sort in descending order
                        for (int i = 0; i < this.arrSort.length; i++) {
                            for (int j = i + 1; j < this.arrSort.length; j++) {
                                if (this.arrSort[i].intValue() < this.arrSort[j].intValue()) {
                                    int k = this.arrSort[i].intValue();
                                    this.arrSort[i] = this.arrSort[j];
                                    this.arrSort[j] = Integer.valueOf(k);
                                }
                            }
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            this.isParseFlag = true;
        }
    }

    /**
     * Casts each element to Integer, throwing ClassCastException on any other type; an empty input
     * gives an empty array.
     */
    public Integer[] toIntegerArray(Object[] objArr) {
        Integer[] retArray = new Integer[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            retArray[i] = (Integer)objArr[i];
        }
        return retArray;
    }

    public void showDialog(final RequestParams item, final String data) {
        // The dialog needs a live activity. The API level check guards isDestroyed, which exists
        // only from API 17, and a finishing or destroyed activity shows nothing.
        Activity activity = AdBridge.shared().getLastActivity();
        if (null != activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                HashMap<String, String> params = new HashMap<>();
                // An impression event carrying the notice's endpoint is reported before the dialog
                // is built.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), item.getEndpoint());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{},195));
                reportEvent(activity, params);
                SplashManager.getInstance().hideSystemBars(activity);
                this.dialog = new Dialog(activity, R.style.notice_dialog_style);
                // The dialog cannot be dismissed by back or outside touches, so the confirm button
                // is the only way out.
                this.dialog.setCancelable(false);
                this.dialog.setCanceledOnTouchOutside(false);
                RelativeLayout viewGroup;
                // A status code of 0 selects the default layout; any other value selects the
                // alternate layout.
                if (SplashManager.getInstance().getStatusCode() == 0) {
                    viewGroup = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.notice_dialog, null);
                } else{
                    viewGroup = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.notice_dialog_alt, null);
                }
                this.title = (TextView) viewGroup.findViewById(R.id.notice_title);
                this.message = (TextView) viewGroup.findViewById(R.id.notice_message);
                this.confirm = (Button) viewGroup.findViewById(R.id.notice_confirm);
                this.title.setText(item.getTitle());
                this.message.setText(item.getMessage());
                this.title.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Version 1 labels the button as exit and version 2 as continue; any other version
                // keeps the layout's default text.
                if (item.getVersion() == 1) {
                    this.confirm.setText(R.string.notice_exit);
                } else if (item.getVersion() == 2) {
                    this.confirm.setText(R.string.notice_continue);
                }
                this.confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Version 2 queues the next notice before this one is cancelled. showNext
                        // dismisses this dialog and shows the next one only after its delay.
                        if (item.getVersion() == 1) {
                            NoticeDialog.this.exitApp();
                        } else if (item.getVersion() == 2) {
                            NoticeDialog.this.showNext(data);
                        }
                        NoticeDialog.this.dialog.cancel();
                    }
                });
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the content fills the dialog
                // window.
                this.dialog.setContentView(viewGroup, new FrameLayout.LayoutParams(-1, -1));
                LinearLayout layout = (LinearLayout) viewGroup.findViewById(R.id.ll_container);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.height = -2;
                // Rule 13 is CENTER_IN_PARENT, which centres the full-width, wrap-height container
                // vertically.
                layoutParams.addRule(13);
                layout.setLayoutParams(layoutParams);
                this.dialog.show();
            }
        }

    }

    public final void exitApp() {
        Activity activity = AdBridge.shared().getLastActivity();
        // Reads a system service by a decoded name and casts it to ActivityManager.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 158));
        // From API 21, every task belonging to the app is finished and removed from recents before
        // the process ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks != null) {
                for (ActivityManager.AppTask task : tasks) {
                    LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 251) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Ends the process after the activity is finished, so no further notices or callbacks run.
        System.exit(0);
    }

    /**
     * Forwards the event to the globally held tracker under a fixed decoded event name. If no
     * tracker has been set, the event is dropped without error.
     */
    public static void reportEvent(Context context, HashMap<String, String> params) {
        EventTracker eventTracker = FilterHolder.eventTracker;
        if (eventTracker != null) {
            eventTracker.report(context, HexDecryptUtils.decrypt(new byte[]{}, 199), params);
        }
    }

}
