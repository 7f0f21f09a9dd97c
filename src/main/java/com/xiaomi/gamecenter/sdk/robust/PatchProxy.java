package com.xiaomi.gamecenter.sdk.robust;

/**
 * Entry of every patchable method: runs the installed patch of the method if there is one; otherwise answers
 * "not supported" and the caller runs its own body.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNo, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodNo, args, thiz, isStatic)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNo, args, thiz, isStatic);
        }
        return result;
    }
}
