/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with three strings from
 * Base64DecryptUtils as separators.
 */
package app.worker;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class TimeFormatter {

    public static String formatSeconds(int totalSeconds) {
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        // Example: 3725 gives rest 125, so hours 1, minutes 2, seconds 5; 125 gives 0, 2, 5.
        // Java's truncating division makes negative input give negative parts: -61 gives minutes
        // -1 and seconds -1.
        int rest = totalSeconds % 3600;
        if (totalSeconds >= 3600) {
            hours = totalSeconds / 3600;
            if (rest != 0) {
                if (rest >= 60) {
                    minutes = rest / 60;
                    rest = rest % 60;
                }
                if (rest != 0) {
                    seconds = rest;
                }
            }
        } else {
            minutes = totalSeconds / 60;
            rest = totalSeconds % 60;
            if (rest != 0) {
                seconds = rest;
            }
        }
        return hours + Base64DecryptUtils.decrypt(new byte[]{}, 202) + minutes + Base64DecryptUtils.decrypt(new byte[]{}, 159) + seconds + Base64DecryptUtils.decrypt(new byte[]{}, 182);
    }

}
