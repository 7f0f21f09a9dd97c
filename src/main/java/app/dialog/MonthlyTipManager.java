/*
 * Tracks a running monthly payment total and, before a purchase, decides from a stored level
 * whether to block it with a tip dialog. loadPrefs must run first, because prefs starts null and
 * every persisting method reads or writes through it. tryShowTip refreshes the total from
 * PayManager's callback when one is set, resolves the level once, and compares price and total
 * against tiered caps. recordPayment adds a successful payment to the total and stamps the payment
 * time, which resetIfNewMonth later compares with the current month.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.zf.myds.mi.R;

import app.asset.cache.DeviceInfo;
import app.core.sdk.dialog.AppContextHolder;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.asset.cache.MmkvStore;
import app.asset.pay.PayManager;
import app.asset.pay.callback.PayCallback;
import app.core.ContextProvider;
import app.remoteconfig.SplashManager;

import java.util.Calendar;

public class MonthlyTipManager {
    /**
     * Stays null until loadPrefs runs.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means the level is not yet resolved; tryShowTip loads it once and keeps it for later
     * calls.
     */
    public int level = -1;
    public int amount = 0;

    public void addAmount(int amount) {
        // Read before the in-memory total grows, so the stored value becomes the previous total
        // plus this payment.
        int old = getAmount();
        this.amount += amount;

        prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 40), (old + amount)).apply();
        // The second key is advanced from its own stored value, not from the in-memory total.
        old = getSavedAmount();
        prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 163), old + amount).apply();
    }

    public int getAmount() {
        return amount;
    }

    public void loadPrefs(String prefsName) {
        prefs = AppContextHolder.getInstance().getApplication().getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        amount = prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 23), 0);
        // Runs after the total is read, so a total stored in an earlier month is zeroed at load.
        resetIfNewMonth();
    }

    public boolean tryShowTip(int price) {
        String subChannel = ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        // Returns early without any limit check when the sub-channel is missing or matches the
        // given value and the splash manager reports no ad.
        if ((subChannel == null || subChannel.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 123))) && !SplashManager.getInstance().isShowAd()) {
            return false;
        }
        // A failing callback is ignored and the cached total is kept.
        try {
            PayCallback paycb = PayManager.payCallback;
            if (paycb != null) {
                amount = paycb.getMonthlyAmount();
            }
        } catch (Throwable e) {
        }

        if (level == -1) {
            // Which key and default the level comes from depends on whether another entry is
            // present; a non-numeric stored value makes parseInt throw.
            boolean noKey = TextUtils.isEmpty(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 129), ""));
            String key = noKey ? HexDecryptUtils.decrypt(new byte[]{}, 73) : HexDecryptUtils.decrypt(new byte[]{}, 6);
            String defVal = noKey ? HexDecryptUtils.decrypt(new byte[]{}, 19) : Base64DecryptUtils.decrypt(new byte[]{}, 46);
            level = Integer.parseInt(MmkvStore.getString(key, defVal));
        }
        String tip = HexDecryptUtils.decrypt(new byte[]{}, 147) + amount + Base64DecryptUtils.decrypt(new byte[]{}, 23) + level;
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 120), tip);
        String actTip;
        // 按等级限制单笔金额与月累计金额（单位为分）
        if (level < 0) {
            actTip = Base64DecryptUtils.decrypt(new byte[]{}, 41);
        } else if (level < 8) {
            actTip = Base64DecryptUtils.decrypt(new byte[]{}, 100);
        } else if (level < 16) {
            // Blocks when one payment or the new monthly total would pass the cap; for example,
            // amount 19000 and price 3000 give 22000, so diff is 1000 and the message shows 10.0.
            if (price > 5000 || amount + price > 20000) {
                int diff = 20000 - amount;
                // Clamps to zero once the total already exceeds the cap, so no negative remainder
                // is shown.
                if (diff < 0) {
                    diff = 0;
                }
                actTip = HexDecryptUtils.decrypt(new byte[]{}, 89) + (float) diff / 100 + Base64DecryptUtils.decrypt(new byte[]{}, 62);
            } else {
                return false;
            }
        } else if (level < 18) {
            // Same check with doubled caps; amount 35000 and price 8000 give 43000, so diff is
            // 5000 and the message shows 50.0.
            if (price > 10000 || amount + price > 40000) {
                int diff = 40000 - amount;
                if (diff < 0) {
                    diff = 0;
                }
                actTip = HexDecryptUtils.decrypt(new byte[]{}, 243) + (float) diff / 100 + HexDecryptUtils.decrypt(new byte[]{}, 166);
            } else {
                return false;
            }
        } else {
            // Levels of 18 and above are never limited.
            return false;
        }

        showDialog(actTip);
        return true;
    }

    public void recordPayment(PayResult cfg) {
        // Runs before adding, so the first payment in a new month starts from zero rather than
        // from last month's total.
        resetIfNewMonth(); // 跨月时重置月累计

        // Only a status of 0 counts, and getIndex is used as the amount paid.
        if (cfg.getStatus() == 0) {
            addAmount(cfg.getIndex());
            // resetIfNewMonth reads this timestamp to find the month of the last payment.
            prefs.edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 96), System.currentTimeMillis()).apply();
            try {
                PayCallback paycb = PayManager.payCallback;
                if (paycb != null) {
                    paycb.addAmount(cfg.getIndex());
                    // Resyncs the total to the callback's figure, replacing what addAmount added
                    // locally.
                    amount = PayManager.payCallback.getMonthlyAmount();
                }
            } catch (Throwable e) {
            }
        }
    }

    public int getSavedAmount() {
        int ret = prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 156), 0);
        return ret;
    }

    public void resetIfNewMonth() {
        Calendar thatDay = Calendar.getInstance();
        long now = System.currentTimeMillis();
        thatDay.setTimeInMillis(now);
        int currentMonth = thatDay.get(Calendar.MONTH);
        // With no stored time the default is now, so the months match and nothing is reset.
        thatDay.setTimeInMillis(prefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 236), now));
        int preMonth = thatDay.get(Calendar.MONTH);

        // A change in Calendar.MONTH, taken in the default time zone, zeroes both the stored and
        // the in-memory total.
        if (currentMonth != preMonth) {
            prefs.edit().putInt(HexDecryptUtils.decrypt(new byte[]{}, 113), 0).apply();
            amount = 0;
        }
    }

    public final void showDialog(final String message) {
        // Posted to the main thread, where UI work belongs, so callers on any thread can use it.
        MainThread.post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog = new Dialog(ContextProvider.shared().getContext(), R.style.im1);
                dialog.setCancelable(true);
                // The back key closes the dialog, but touches outside it do not.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params != null) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(params);
                }
                LinearLayout root = (LinearLayout) LayoutInflater.from(ContextProvider.shared().getContext()).inflate(R.layout.ibm, null);

                TextView dialogText = (TextView) root.findViewById(R.id.tv_content);
                TextView dialogButton = (TextView) root.findViewById(R.id.tv_OK);

                // Four fifths of the reported screen value; for example, 1080 gives 864 pixels.
                int width = DeviceInfo.getScreenSize(ContextProvider.shared().getContext()).getLeft() * 4 / 5;

                dialog.setContentView(root, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialogText.setText(message);
                dialog.show();
            }
        });
    }

}
