/*
 * Formats a byte count as kilobytes or megabytes using 1024-based units, with an English locale so
 * the decimal separator does not depend on the device locale.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

/**
 * 文件size格式化工具类
 */
public class FileSizeFormatter {

  public static String formatKiloBytes(long size) {
    return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 54), size / 1024.0f);
  }

  public static String formatMegaBytes(long size) {
    return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 2), size / (1024.0f * 1024.0f));
  }

  /**
   * 格式化文件大小
   *
   * @param size 文件大小
   */
  public static String formatSize(long size) {
    // Only sizes strictly above 1048576 bytes use megabytes, e.g. 2097152 gives 2.0; exactly
    // 1048576 goes to kilobytes as 1024.0.
    return size > 1048576L ? formatMegaBytes(size) : formatKiloBytes(size);
  }
}
