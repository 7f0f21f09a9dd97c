package com.xiaomi.gamecenter.sdk.robust;

/**
 * A hot patch for one class: each class holds one in its static {@code changeQuickRedirect}, null while no patch
 * is installed.
 */
public interface ChangeQuickRedirect {

    /** Whether the patch replaces the method numbered {@code methodNo}. */
    boolean isSupport(int methodNo, Object[] args, Object thiz, boolean isStatic);

    /** Runs the patched body of the method numbered {@code methodNo} and returns its result. */
    Object accessDispatch(int methodNo, Object[] args, Object thiz, boolean isStatic);
}
