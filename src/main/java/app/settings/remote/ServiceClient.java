/*
 * Singleton that binds to an external service and asks it for a string keyed by this app's package
 * name, a hex digest of its first signing certificate, and a caller argument. queryOrBind is the
 * entry point: it refuses the main thread, binds if no service is held, waits up to three seconds
 * for the connection callback to notify lock, and then calls queryService. The package name and
 * hash are computed once and cached in fields. Failed binds, timeouts and remote errors all yield
 * the empty string.
 */
package app.settings.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.repackage.a.a.a.a_2;

public class ServiceClient {

    /**
     * Set by the connection callbacks; null until connected and again after a disconnect.
     */
    public a_2 service = null;
    public String signatureHash = null;
    public String packageName = null;
    /**
     * Monitor for the bind handshake: queryOrBind waits on it and onServiceConnected notifies it.
     */
    public final Object lock = new Object();

    /**
     * Holder idiom, so the singleton is created on first access to instance.
     */
    public static class InstanceHolder {
        public static final ServiceClient instance = new ServiceClient();
    }

    private ServiceClient() {
    }

    public final String queryService(Context context, String str) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        // If no signature or digest is available, hash stays null and the computation is tried
        // again on the next call.
        if (TextUtils.isEmpty(signatureHash)) {
            String packageName = this.packageName;
            Signature[] signatures = null;
            try {
                signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String hash = null;

            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];
                String algorithm = Base64DecryptUtils.decrypt(new byte[]{}, 152);

                byte[] signatureData = signature.toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance(algorithm);
                    if (md != null) {
                        byte[] digest = md.digest(signatureData);
                        StringBuilder hashBuilder = new StringBuilder();
                        // two lowercase hex digits per byte
                        for (byte b : digest) {
                            // OR with 0x100 forces three hex digits so the leading zero survives:
                            // byte 10 gives "10a", sliced to "0a"; byte -1 gives "1ff", sliced to
                            // "ff".
                            hashBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        hash = hashBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }

            signatureHash = hash;
        }

        // A null or empty reply is normalised to "" so callers never receive null.
        String result = ((a_2.a_3.a_4) service).a(packageName, signatureHash, str);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * Connection callbacks arrive on the main thread, so waiting here on that thread would block
     * the very callback being awaited; hence the check below.
     */
    public synchronized String queryOrBind(Context context, String str) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 29));
        }
        if (service == null) {
            Intent intent = new Intent();
            ComponentName name = new ComponentName(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                    HexDecryptUtils.decrypt(new byte[]{}, 182));

            intent.setComponent(name);
            intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 67));

            boolean connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            // wait up to 3 s for onServiceConnected
            if (connected) {
                synchronized (lock) {
                    try {
                        // service is checked after the wait, so a notify that lands before wait
                        // begins still leads to a query once the three seconds pass.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // No connection within the timeout gives "", and a later call tries to bind again.
            if (service == null) {
                return "";
            } else {
                try {
                    return queryService(context, str);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            try {
                return queryService(context, str);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Wraps the raw binder in the service interface before waking the waiting thread.
            service = a_2.a_3.a(binder);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes the next queryOrBind bind afresh.
            service = null;
        }
    };

    public boolean isAppInstalled(Context context) {
        boolean result;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = Base64DecryptUtils.decrypt(new byte[]{}, 35);
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // API 28 and later use the long version code; earlier versions read the int field. A
            // missing package counts as not installed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result = info != null && info.getLongVersionCode() >= 1L;
            } else {
                result = info != null && info.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
