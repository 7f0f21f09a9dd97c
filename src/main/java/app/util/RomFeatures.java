package app.util;

import com.xiaomi.onetrack.util.DeviceInfoUtil;

/**
 * Features of the device's system build. Its callers collect the global advertising id where the flag holds and the
 * home-region identifiers where it doesn't: the flag is the international build, as the tracking SDK tells it.
 */
public final class RomFeatures {

    private RomFeatures() {
    }

    public static boolean isFlagContains() {
        return DeviceInfoUtil.getInternationalFlag();
    }
}
