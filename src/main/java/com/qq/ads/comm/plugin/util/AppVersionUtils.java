/*
 * Looks up the versionName of an installed package and reports each failure to ReportManager under
 * event 100192, with sub-codes 1 to 5 telling which step failed. getTargetAppVersion reads a
 * sampling rate from settings and passes it on. Only the package-not-found case is sampled; the
 * other failures are reported every time. Every failure path returns null, so callers must handle
 * null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.Random;

public class AppVersionUtils {

    public static String getTargetAppVersion() {
    	// The setting is a rate out of 10000 that getPackageVersion compares against
    	// random.nextInt(10000).
    	String configKey = Base64DecryptUtils.decrypt(new byte[] {}, 247);
        // The default of 1000 out of 10000 reports about 10% of package-not-found failures.
        int defaultProbability = 1000;
        int probability = AdServiceHolder
                .getInstance()
                .getSettingsManager()
                .getInteger(configKey,
                        defaultProbability);
        String packageName = Base64DecryptUtils.decrypt(new byte[] {}, 84);
        return getPackageVersion(packageName, probability);
    }

    public static String getPackageVersion(String packageName, final int reportProbability) {

    	int EC_PARAM = 100192;
        ReportParams params = new ReportParams();
        // This check runs before the package name is put into params, so sub-code 1 is reported
        // with empty params.
        if (TextUtils.isEmpty(packageName)) {
            String str = Base64DecryptUtils.decrypt(new byte[] {}, 66);
			Logger2.log(str);
            ReportManager.report(EC_PARAM, null, 1, params);
            return null;
        }

		String paramKey = HexDecryptUtils.decrypt(new byte[] {}, 195);
		params.put(paramKey, packageName);

        Context context = AdServiceHolder.getInstance().getContext();
        if (context == null) {
        	String str = HexDecryptUtils.decrypt(new byte[] {}, 203) + packageName;
			Logger2.log(str);
            ReportManager.report(EC_PARAM, null, 2, params);
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            int EC_PARAM2;
            if (packageManager == null) {
            	String str = Base64DecryptUtils.decrypt(new byte[] {}, 130) + packageName;
				Logger2.log(str);
                EC_PARAM2 = 3;
                ReportManager.report(EC_PARAM, null, EC_PARAM2, params);
                return null;
            }
            // Flags 0 asks for no extra package data; only versionName is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (null != packageInfo) {
                return packageInfo.versionName;
            } else {
            	String str = HexDecryptUtils.decrypt(new byte[] {}, 66) + packageName;
				Logger2.log(str);
                EC_PARAM2 = 4;
                ReportManager.report(EC_PARAM, null, EC_PARAM2, params);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
        	String tag = HexDecryptUtils.decrypt(new byte[] {}, 148);

			String str = e.toString();
			Logger2.log(tag, str);
            // nextInt(10000) gives 0..9999, so a rate of 10000 or more always reports and 0 or
            // less never does.
            Random random = new Random();
            if (random.nextInt(10000) < reportProbability) {
                ReportManager.report(EC_PARAM, null, 5, params);
            }
            return null;
        }
    }

}
