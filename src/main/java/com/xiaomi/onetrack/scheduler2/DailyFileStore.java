/*
 * Keeps a file of records for each day under the app's files directory, one line per record, each
 * line a JSON object holding a timestamp and data that is encrypted by EventStore.encrypt and then
 * encoded by Codec.encode. writeRecord appends on the caller's thread and postRecord queues the
 * write on TaskExecutor. startUpload checks the writable and sending flags and a marker file, sets
 * sending and queues a RecordDispatchTask. That task reads today's records through readRecords,
 * passes each one to the callback, deletes the files and clears sending. appendRecord,
 * startUpload, deleteStaleFiles and readRecords are static synchronized, so they share the class
 * lock and never overlap.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.config.Codec;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DailyFileStore {
    public static final long STATE_NONE = 0L;
    public static final long STATE_LOW  = 1L;
    public static final long STATE_HIGH = 2L;
    /**
     * String.format pattern that takes the formatted date as its only argument; appendRecord,
     * deleteStaleFiles and readRecords each build today's file name from it, so they agree on the
     * name only while they share this pattern.
     */
    private static String fileNameFormat = Base64DecryptUtils.decrypt(new byte[]{}, 94);
    /**
     * SimpleDateFormat is not thread-safe; every use shown here sits inside a method synchronized
     * on the class.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 210));
    private static boolean enabled = false;
    /**
     * Set to true after a successful append, or when readRecords finds records; set to false when
     * the storage directory is missing or left empty after deletion. startUpload refuses to run
     * while it is false.
     */
    private static volatile boolean writable = true;
    /**
     * True from the moment startUpload queues a dispatch until RecordDispatchTask finishes, so at
     * most one dispatch is queued or running at a time.
     */
    private static volatile boolean sending = false;

    private final static String keyOne = HexDecryptUtils.decrypt(new byte[]{}, 225);
    private final static String keyTwo = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    public final static String sourceTag = HexDecryptUtils.decrypt(new byte[]{}, 3);
    public final static String sinkTag = HexDecryptUtils.decrypt(new byte[]{}, 197);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        DailyFileStore.enabled = enable;
    }

    /**
     * Blocks the caller on the class lock and on the file I/O.
     */
    public static void writeRecord(final String timeStamp, final String dataStr) {
        appendRecord(timeStamp, dataStr);
    }

    /**
     * Unlike writeRecord, this returns at once and leaves the write to a RecordWriteTask run by
     * TaskExecutor.
     */
    public static void postRecord(String timeStamp, String dataStr) {
        TaskExecutor.execute(new RecordWriteTask(timeStamp, dataStr));
    }

    /**
     *  Write one encrypted record to today's file
     */
    private static synchronized void appendRecord(String timeStamp, String dataStr) {

        // The date is taken when the call runs, so a record written just after midnight goes into
        // the next day's file.
        String date = dateFormat.format(new Date());
        String filename = String.format(fileNameFormat, date);

        File file = new File(getStorageDir(), filename);

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        try {
            // createNewFile throws an IOException when the parent directory is missing, so the
            // directories are created first.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject object = new JSONObject();
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 138), timeStamp);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), dataStr);
            // readRecords reads back one record per line, so the encoded form of a record must
            // contain no line break. The newLine call below is what separates records.
            byte[] encryptBytes = EventStore.encrypt(object.toString());

            // Opening in append mode keeps the records already written today.
            fileWriter = new FileWriter(file,true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Codec.encode(encryptBytes));
            bufferedWriter.newLine();

            // Reached only when the write succeeded; after an exception the flag keeps its earlier
            // value.
            writable = true;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 63)
                    + e.toString());
            e.printStackTrace();
        } finally {
            // Closing the buffered writer first flushes its buffer into the file writer before
            // that writer is closed.
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value it was given, so a call can sit inside a condition.
     */
    public static boolean setSending(boolean value) {
        sending = value;
        return value;
    }

    private static String getStorageDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath()
                + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 38);
    }

    /**
     * Creates one of two marker files in the files directory and deletes the other. When disable
     * is true, markerFile is created and markerFileDisallowed is removed; when it is false, the
     * reverse happens.
     */
    public static void setMarkerFile(boolean disable) {
        File markerFile = new File(AppContext.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        File markerFileDisallowed = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 187));
        try {
            if (disable) {
                markerFile.createNewFile();
                if (markerFileDisallowed.exists()) {
                    markerFileDisallowed.delete();
                }
            } else {
                markerFileDisallowed.createNewFile();
                if (markerFile.exists()) {
                    markerFile.delete();
                }
            }
        } catch (IOException e) {
            // Only IOException from createNewFile is caught; the results of delete are not
            // checked.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 125) +
                    disable + Base64DecryptUtils.decrypt(new byte[]{}, 89), e);
        }
    }

    /**
     * startUpload dispatches only while this file does not exist.
     */
    public static boolean isFlagFileAbsent(){
        File markerFileDisallow = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 192));
        return !markerFileDisallow.exists();
    }

    public static boolean isUploadable() {
        return !sending && writable;
    }

    /**
     * Dispatch records in daily files
     * @param callback receives each dispatched record
     */
    public synchronized static void startUpload(UploadCallback callback) {
        // A running dispatch or a store that is not writable ends the call before the callback and
        // the marker file are checked.
        if (!isUploadable()) {
            return;
        }

        if (callback == null) {
            return;
        }

        // sending is set under the class lock before the task is queued, so later calls return
        // early until the task clears it. While the marker file exists, nothing is queued and
        // sending stays false.
        if (isFlagFileAbsent()) {
            sending = true;
            TaskExecutor.execute(new RecordDispatchTask(callback));
        }
    }

    /**
     *  Delete the daily files; today's file is kept unless all is true.
     * @param all also delete today's file
     */
    public synchronized static void deleteStaleFiles(boolean all) {
        try {
            File rootFolder = new File(getStorageDir());
            if (!rootFolder.exists() || !rootFolder.isDirectory()) {
                writable = false;
                return;
            }

            String date = dateFormat.format(new Date());
            String name = String.format(fileNameFormat, date);

            File[] files = rootFolder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // Only regular files are removed and subdirectories are left alone. Today's
                    // file survives unless all is true, and names are compared without regard to
                    // case.
                    if (all || !files[i].getName().equalsIgnoreCase(name)) {
                        files[i].delete();
                    }
                }
            }
            // writable drops to false only when nothing at all is left in the directory. For
            // example, with all false and today's file present, the flag is left unchanged.
            if (rootFolder.listFiles().length == 0) {
                writable = false;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 115) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Read contents from today's file, keeping the last 100 records
     */
    public synchronized static List<JSONObject> readRecords() {
        // Returns null when today's file does not exist, and an empty list when the file exists
        // but yields no records.
        List<JSONObject> ret = null;
        String date = dateFormat.format(new Date());
        String name = String.format(fileNameFormat, date);
        File file = new File(getStorageDir(), name);
        if (!file.exists()) {
            return ret;
        }
        ret = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            // A line that fails to decode, decrypt or parse ends the loop through the catch; the
            // records read before it stay in ret.
            while ((line = bufferedReader.readLine()) != null) {
                byte[] decrypt = Codec.decode(line);
                String json = EventStore.decrypt(decrypt);
                ret.add(new JSONObject(json));
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 183) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Keeps the newest 100 records in file order. For example, with 130 records, subList(30,
        // 130) returns records 31 to 130 as a view of the list.
        if (ret.size() > 100) {
            ret = ret.subList(ret.size() - 100, ret.size());
        }
        // An empty file leaves writable unchanged.
        if (ret.size() >0){
            writable = true;
        }
        return ret;
    }
}
