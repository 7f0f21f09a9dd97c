/*
 * File helpers for the statistics data, all under the app files directory. writeFile writes
 * content to a randomly named temporary file and then renames it into place. nextFileName finds
 * the first unused numbered .txt name in a folder. saveCount and loadDIndex store a CountBean in a
 * private file and read it back, and loadDIndex returns the stored index only when the stored date
 * equals DateUtils.getToday(). writeFile and nextFileName read DataSDK.application, so it must be
 * set before they are called.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.CountBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 根据文件名写数据到文件中，如果文件不存在就创建
     *
     * @param streamDir   文件所处文件夹名称
     * @param fileName    文件名称
     * @param fileContent 文件内容
     */
    public static void writeFile(String streamDir, String fileName, String fileContent) {
        // eventPath is the folder prefix for the temporary file, which gets a random UUID name so
        // separate writes do not share a temp file.
        String eventPath =
                DataSDK.application.getFilesDir().getAbsolutePath() + File.separator + streamDir
                        + File.separator + "";
        String path =
                DataSDK.application.getFilesDir().getAbsolutePath() + File.separator + streamDir
                        + File.separator + fileName;

        File tempFile = new File(eventPath + UUID.randomUUID().toString());
        File finalFile = new File(path);

        FileWriter fwriter = null;
        // The streamDir folder must already exist, because createNewFile throws IOException when
        // the parent is missing; that exception is logged below and nothing is written.
        try {
            // 先写临时文件
            if (!tempFile.exists()) {
                // If the temp file cannot be created, the method returns without writing or
                // logging.
                if (!tempFile.createNewFile()) {
                    return;
                }
            }

            // The writer opens in append mode, but the temp name is new each call, so in practice
            // the file holds only this content.
            fwriter = new FileWriter(tempFile, true);
            fwriter.write(fileContent);
            fwriter.flush();

        } catch (IOException e) {
            // On a write failure the method returns before the rename, so the final file is
            // untouched and the temp file may remain.
            android.util.Log.w("FileUtils", "writeFile: ", e);
            // 写入失败时不重命名
            return;
        } finally {
            if (fwriter != null) {
                try {
                    fwriter.close();
                } catch (IOException e) {
                    android.util.Log.w("FileUtils", "writeFile: ", e);
                }
            }
        }

        //重命名
        if (!finalFile.exists()) {
            if (!tempFile.renameTo(finalFile)) {
                android.util.Log.w("FileUtils", "writeFile: rename error, the file name is " + finalFile.getName());
            }
        }
    }


    /**
     * 检查缓存文件夹目录
     */
    public static void ensureStatisticDir(Context context) {
        // Creates data_statistic and any missing parents; the mkdirs result is ignored.
        File statisticDir = new File(context.getFilesDir(), "data_statistic");
        if (!statisticDir.exists()) {
            statisticDir.mkdirs();
        }
    }


    /**
     * 保存统计数据， dIndex、date
     *
     * @param countBean 统计数据包装类
     */
    public static void saveCount(Context context, CountBean countBean) {
        BufferedWriter out = null;
        try {
            // loadDIndex parses this file as JSON with Gson, so CountBean.toString must produce
            // matching JSON.
            String sContent = countBean.toString();
            // MODE_PRIVATE truncates the file, so each save replaces the previous count, and I/O
            // errors below are swallowed.
            FileOutputStream fos = context.openFileOutput("dIndexSaveFile", Context.MODE_PRIVATE);
            out = new BufferedWriter(new OutputStreamWriter(fos));

            if (TextUtils.isEmpty(sContent)) {
                sContent = "";
            }
            out.write(sContent);
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * 读取当前最新的dIndex索引值
     */
    public static int loadDIndex(Context context) {
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            // A missing file throws FileNotFoundException, which is an IOException, so sb stays
            // empty and the default applies below.
            FileInputStream fis = context.openFileInput("dIndexSaveFile");

            in = new BufferedReader(new InputStreamReader(fis));

            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // Gson returns null for empty input, so the result falls back to 1; a stored date other
        // than today's also gives 1, which restarts the index each day.
        CountBean countBean = new Gson().fromJson(sb.toString(), CountBean.class);
        if (null != countBean && !TextUtils.isEmpty(countBean.getDate()) && DateUtils.getToday().equals(countBean.getDate())) {
            return countBean.getdIndex();
        } else {
            return 1;
        }
    }


    /**
     * 获取最新文件名
     */
    public static String nextFileName(String folder, long pageIndex) {
        StringBuilder tempFileName = new StringBuilder();
        tempFileName.append(DataSDK.application.getFilesDir().getAbsolutePath())
                .append(java.io.File.separator).append(folder).append(
                java.io.File.separator).append(pageIndex);
        // Each pass appends .txt before checking and then rebuilds the path without it; for
        // example, with 3.txt and 4.txt present and pageIndex 3, it checks 3.txt, 4.txt and 5.txt
        // and returns "5.txt".
        while (new File(tempFileName.append(".txt").toString()).exists()) {
            pageIndex++;
            tempFileName = new StringBuilder();
            tempFileName.append(DataSDK.application.getFilesDir().getAbsolutePath())
                    .append(java.io.File.separator).append(folder).append(
                    java.io.File.separator).append(pageIndex);

        }
        // Only the bare file name is returned, not the full path.
        return pageIndex + ".txt";
    }
}
