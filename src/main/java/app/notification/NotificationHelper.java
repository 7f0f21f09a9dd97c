/*
 * Shows and updates download-style notifications keyed by a url string. showNotification hashes
 * the url into a numeric id and records it in notificationIds. It then builds either a
 * custom-layout progress notification (type 2) or a plain one, caches the builder and view under
 * the url, and posts the notification. updateProgress and notifyFinished look those entries up by
 * the same key and re-post under the same id, so they have no effect unless showNotification ran
 * first for that key. notifyFinished also records the finished file, which getFile returns and
 * cancelNotificationByKey drops.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.download.FileActionReceiver;
import com.zf.myds.mi.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    public NotificationManager mNotificationManager;
    public Context context;
    /**
     * Maps each key to its notification id stored as a decimal string; the entry is parsed back
     * with Integer.parseInt whenever the notification is re-posted or cancelled.
     */
    public HashMap<String, String> notificationIds;
    public int smallIcon = R.drawable.ic_notification;
    /**
     * notification, builder and remoteViews hold the most recent build. remoteViews is set inside
     * buildProgressNotification and read by showNotification right afterwards, so those two steps
     * must stay in that order.
     */
    public Notification notification;
    public NotificationCompat.Builder builder;
    public RemoteViews remoteViews;
    public HashMap<String, File> files;
    /**
     * The views map holds null for non-progress notifications, and that null is what sends
     * updateProgress and notifyFinished down the plain-builder branch.
     */
    public HashMap<String, NotificationCompat.Builder> builders = new HashMap<>();
    public HashMap<String, RemoteViews> views = new HashMap<>();

    public NotificationHelper(Context context) {
        // The service name comes from the decrypt helper; the manager is fetched once here and
        // reused by every method.
        mNotificationManager = (NotificationManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 0));
        this.context = context;
        notificationIds = new HashMap<>();
        files = new HashMap<>();
    }

    public static NotificationHelper instance;

    /**
     * Creates the shared instance lazily on the first call. Later calls ignore their context
     * argument, so the first context passed is kept for the instance's lifetime.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public File getFile(String key) {
        return files.get(key);
    }

    /**
     * Cancels the posted notification and removes the notificationIds entry whose key is the id's
     * decimal string.
     */
    public void cancelNotification(int notificationId) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(notificationId);
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * Looks the id up through notificationIds, and cancels nothing when there is no entry. While a
     * manager exists, the stored file for the key is removed either way.
     */
    public void cancelNotificationByKey(String key) {
        if (mNotificationManager != null) {
            String idKey = notificationIds.get(key);
            if (!TextUtils.isEmpty(idKey)) {
                mNotificationManager.cancel(Integer.parseInt(idKey));
                notificationIds.remove(key);
            }
            files.remove(key);
        }
    }

    /**
     * progress is a percentage of a fixed maximum of 100. On the custom-layout branch, the bar is
     * shown and the content text is hidden. On the plain branch, the text is the progress followed
     * by a decrypted suffix, and it is replaced by another label once progress reaches 100.
     */
    public void updateProgress(int progress, String key) {
        NotificationCompat.Builder builder = builders.get(key);
        RemoteViews remoteViews = views.get(key);
        if (mNotificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.content_text, View.GONE);
                remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
            } else {
                builder.setContentText(String.valueOf(progress) + HexDecryptUtils.decrypt(new byte[]{}, 170));
                builder.setProgress(100, progress, false);
                if (progress >= 100) {
                    builder.setContentText(Base64DecryptUtils.decrypt(new byte[]{}, 224));
                }
            }
            // Re-posting under the same id replaces the existing notification instead of adding a
            // new one.
            String idKey = notificationIds.get(key);
            if (!TextUtils.isEmpty(idKey)) {
                mNotificationManager.notify(Integer.parseInt(idKey), builder.build());
            }
        }
    }

    public void notifyFinished(File file, String key) {
        NotificationCompat.Builder builder = builders.get(key);
        RemoteViews remoteViews = views.get(key);
        if (mNotificationManager != null && builder != null) {
            if (remoteViews != null) {
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
                remoteViews.setTextViewText(R.id.title_text, HexDecryptUtils.decrypt(new byte[]{}, 142));
                remoteViews.setViewVisibility(R.id.content_text, View.VISIBLE);
                remoteViews.setProgressBar(R.id.progress_bar, 100, 100, false);
            } else {
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 87));
                builder.setProgress(100, 100, false);
            }
            // Fallback id string from the decrypt helper, used when the key has no stored id. It
            // must parse as an integer for the notify call below.
            String idKey = HexDecryptUtils.decrypt(new byte[]{}, 232);
            if (notificationIds != null && !TextUtils.isEmpty(key) && notificationIds.containsKey(key)) {
                idKey = notificationIds.get(key);
            }
            if (!TextUtils.isEmpty(idKey)) {
                mNotificationManager.notify(Integer.parseInt(idKey), builder.build());
            }
            // The file is stored only when a builder exists for the key, so getFile returns null
            // for keys that never finished.
            files.put(key, file);
        }

    }

    /**
     * Shifts in each unsigned byte four bits at a time and folds any bits above bit 27 back into
     * the low bits, so the result stays below 2^28. For example, bytes {1, 2} give (1 << 4) + 2 =
     * 18, and an empty array gives 0.
     */
    public long computeHash(byte[] data) {
        long result = 0;
        for (int i = 0, len = data.length; i < len; ++i) {
            // Masking with 255 makes each byte non-negative, so a byte of -1 adds 255 rather than
            // subtracting.
            result = (result << 4) + (data[i] & 255);
            // bits above the lowest 28
            long high = result & ~0xfffffffL;
            if (high != 0) {
                // Mixes the overflow bits, shifted down 24 places, into bits 4 to 7. XORing with
                // high then clears bits 28 and above.
                result ^= high >> 24;
                result ^= high;
            }
        }
        return result;
    }

    /**
     * Stores its RemoteViews in the remoteViews field as a side effect. A tap broadcasts to
     * FileActionReceiver with the flag, id and url extras. Using the id as the PendingIntent
     * request code with FLAG_UPDATE_CURRENT keeps one intent per id, carrying the newest extras.
     * On O and above, each call creates a minimum-importance channel named by the id, with sound
     * and vibration off.
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int iNotificationId, String title, String text, String url, int smallIcon, int flag) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_progress);

        remoteViews.setImageViewResource(R.id.icon, smallIcon);
        remoteViews.setTextViewText(R.id.title_text, title);
        remoteViews.setTextViewText(R.id.content_text, text);

        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 222));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 70), flag);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 8), iNotificationId);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 83), url);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, iNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(iNotificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            mNotificationManager.createNotificationChannel(channel);
        }
        // The channel id equals the notification id string, so each url gets its own channel.
        // setOngoing keeps the notification from being swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(iNotificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(iNotificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * computeHash stays below 2^28, so keeping the low 32 bits always yields a non-negative id.
     * getBytes uses the platform default charset.
     */
    public final int toNotificationId(String key) {
        long h = computeHash(key.getBytes());
        return (int) (h & 0xffffffffL);
    }

    /**
     * A null or empty url returns without posting anything. type 2 selects the progress layout,
     * and any other value selects the plain one. Two urls with the same hash share an id, so the
     * later one replaces the earlier on screen.
     */
    public void showNotification(String title, String text, String url, int flag, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int iNotificationId = toNotificationId(url);
        notificationIds.put(url, String.valueOf(iNotificationId));
        if (type == 2) {
            builder = buildProgressNotification(context, iNotificationId, title, text, url, smallIcon, flag);
        } else {
            builder = buildNormalNotification(context, iNotificationId, title, text, url, smallIcon, flag);
        }
        builders.put(url, builder);
        views.put(url, type == 2 ? remoteViews : null);
        notification = builder.build();
        // Cancelling first clears any notification already shown under this id before the fresh
        // one is posted.
        this.cancelNotification(iNotificationId);
        mNotificationManager.notify(iNotificationId, notification);
    }

    /**
     * Same intent and channel setup as the progress variant, but with its own decrypted action and
     * extra names and no custom view. setOnlyAlertOnce keeps the re-posts from updateProgress and
     * notifyFinished from alerting again.
     */
    public final NotificationCompat.Builder buildNormalNotification(Context context, int iNotificationId, String title, String text, String url, int smallIcon, int flag) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 214), flag);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 94), iNotificationId);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 159), url);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, iNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(iNotificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(text);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            mNotificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(iNotificationId))
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))//BitmapFactory图片解码工具
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

}
