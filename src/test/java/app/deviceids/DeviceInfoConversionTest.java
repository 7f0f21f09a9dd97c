/*
 * Checks DeviceInfo's dp/px conversions at xhdpi density, and its version lookups for packages
 * installed into Robolectric's package manager. Besides installed packages, these lookups return
 * -1 and null for a missing package and -2 for a disabled one.
 */
package app.deviceids;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoConversionTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsBetweenDpAndPxAtTheScreensDensity() {
        Application app = RuntimeEnvironment.getApplication();
        // xhdpi has density 2.0: 10 dp × 2 = 20 px.
        assertEquals(20, DeviceInfo.dp2px(app, 10));
        // 15 px / 2 = 7.5 dp gives 8, so the result is rounded to the nearest value rather than
        // truncated to 7.
        assertEquals(8, DeviceInfo.px2dp(app, 15));
        // The round trip 10 dp → 20 px → 10 dp loses nothing at this density.
        assertEquals(10, DeviceInfo.px2dp(app, DeviceInfo.dp2px(app, 10)));
    }

    /**
     * Sets packageName on both the package and its ApplicationInfo, plus the enabled flag, so the
     * shadow package manager can install it as given.
     */
    private static PackageInfo pkg(String name, int code, String version, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = code;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = enabled;
        return info;
    }

    @Test
    public void readsVersionsOfInstalledMissingAndDisabledPackages() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.market", 412, "4.1.2", true));
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.off", 7, "0.7", false));

        assertEquals(412, DeviceInfo.getVersionCodeOf(app, "com.example.market"));
        assertEquals("4.1.2", DeviceInfo.getVersionNameOf(app, "com.example.market"));
        assertEquals(-1, DeviceInfo.getVersionCodeOf(app, "com.example.none"));
        assertEquals(null, DeviceInfo.getVersionNameOf(app, "com.example.none"));
        // A disabled but installed package gets -2, which tells it apart from a missing one (-1).
        assertEquals(-2, DeviceInfo.getVersionCodeOf(app, "com.example.off"));
    }
}
