package app.util;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceInfoUtil;

import app.settings.remote.ServiceClient;
import app.settings.sync.ServiceFacade;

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

    // The system's id settings provider: whether it serves ids, and the device id it holds
    public static boolean queryBooleanProvider(Context context) {
        return ServiceFacade.isServiceReady(context);
    }

    public static String queryStringProvider(Context context) {
        return ServiceFacade.fetchServiceValue(context);
    }

    // The three identifiers of the vendor id service, where its app is installed
    public static String getIdentifierA(Context context) {
        return queryIdService(context, "OAID");
    }

    public static String getIdentifierB(Context context) {
        return queryIdService(context, "VAID");
    }

    public static String getIdentifierC(Context context) {
        return queryIdService(context, "AAID");
    }

    private static String queryIdService(Context context, String kind) {
        ServiceClient client = ServiceClient.InstanceHolder.instance;
        return client.isAppInstalled(context) ? client.queryOrBind(context, kind) : "";
    }
}
