package com.xiaomi.gamecenter.sdk.robust;

/** Answer of {@link PatchProxy#proxy}: whether a patch ran the method, and what it returned. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
