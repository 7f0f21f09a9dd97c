// Stand-in for the pay SDK's result callback interface (the pay SDK itself is not here).
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String message);

    void onError(int code, String message);
}
