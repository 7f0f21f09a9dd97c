/*
 * Converts dip to pixels by screen density, and lazily builds one set of bitmap decode options
 * that every caller shares.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

/**********************************************************************************************
 *
 * BitmapUtils
 * 解码修改相关方法
 *
 **********************************************************************************************/
public class BitmapUtils {

    // Variable 变量
    public static BitmapFactory.Options decodeOptions;

    public static int dipToPx(Context context, int dip) {
        // Multiplies by the display density and rounds; for example, 10 dip at density 2.625 gives
        // 26.25, which rounds to 26 px.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }


    /**********************************************************************************************
     *
     * Method
     *
     **********************************************************************************************/
    // 获取图像处理参数
    public static BitmapFactory.Options getDecodeOptions() {

        // The options are created once and the same instance is returned to every caller, so a
        // change made by one caller affects all later decodes.
        if (decodeOptions == null) {

            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            if (Build.VERSION.SDK_INT <= 19) {
                decodeOptions.inSampleSize = 2;
            }
        }

        return decodeOptions;
    }
}
