package app.deviceinfo;

import android.content.Context;

import app.util.Logger2;
import app.util.SdkGlobals;

import org.json.JSONObject;

// The request's own part of the ad report: the request token with the session and the time it was built.
public final class DeviceInfoReporter {

    public static JSONObject buildReport(Context context, String token) {
        JSONObject report = new JSONObject();
        try {
            report.put("token", token);
            report.put("package", context == null ? null : context.getPackageName());
            report.put("session", SdkGlobals.sessionId);
            report.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            Logger2.logErrorThrowable("DeviceInfoReporter", "buildReport", e);
        }
        return report;
    }
}
