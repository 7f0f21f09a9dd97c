/*
 * Declares static native entry points together with two plain Java callbacks that forward to one
 * static LoadListener. The native methods have no Java body. Until a library providing them is
 * loaded, calling any of them throws UnsatisfiedLinkError. Notifications that arrive before
 * setListener is called, or after it is called with null, are dropped.
 */
package com.welletia;

public final class vedeso {

    /**
     * Callback target for the two Java notification methods in this class.
     */
    public interface LoadListener {
        void onProgress(int progress);

        void onLoaded();
    }

    private vedeso() {}

    /**
     * Each VALUE_ constant equals the number in its name.
     */
    public static final int VALUE_7 = 7;
    public static final int VALUE_8 = 8;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_2 = 2;
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;

    /**
     * Holds one listener at a time; setListener replaces it.
     */
    private static LoadListener listener;

    public static native void AgDbuMxyJA();

    public static native void BDYYuLerwkMLDxm();

    public static native void BXXhdvBfFxo(String packName);

    public static native boolean BbSqoKKptnSiILW(String packName);

    public static native void CKyzec(int i, int a);

    public static native int DKLYWAQC();

    public static native void EFkQuHezDe(String zx);

    public static native String FUZrrihD(String in, String desKey);

    public static native void FvAXwOAPLP(int type);

    public static native void HPFDGDl(String appId, int rewardCheckSwitch, int videoCheckSwitch, int triggerSwitch, int veMaxCount);

    public static native int KMlBjE(String encryptJson);

    public static native void LRsXT(int mode);

    // Forwards progress to the registered listener, if any.
    public static void LlBIPlMRdtVJSRdVrRH(int progress) {
        // Reading the field once into a local means the null check and the call use the same
        // object, even if setListener runs between them.
        LoadListener listener = vedeso.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public static native void RetELr(String check);

    public static native void RuSupSkApodcGUJ(int radio);

    public static native void TsGpvHRNTv(int a, String tag);

    public static native void VCxUtITtnNEpz(String sdkCount);

    public static native void VSjMWu();

    public static native void VdlLJYNIvtAZc(String rule);

    public static native boolean VfBSlY(String c);

    public static native boolean VlGBfiLI(String c, int i);

    public static native void VyywfN();

    public static native int XUhjrKIHoPVuYVvIBDJZ(String ad, int a, int sub);

    public static native void YKhjROHFphi(int a, int b);

    public static native boolean YiSBo();

    // Notifies the registered listener, if any, that loading finished.
    public static void dGxSZwsYzFzWZvzzGoq() {
        // Uses the same single-read pattern as the progress callback.
        LoadListener listener = vedeso.listener;
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public static native void dgsUZ(String key);

    public static native String dxzSRbArRwmZld(String accessKey);

    public static native String eMsLGzNdSclECCG(String packName);

    public static native String eQlhyC(String ad, int a, int b, int c, int d, int i2);

    public static native int hQXrfsbcCMVC(String jsonStr);

    public static native void iLEqGfVCLJkjRuEdmlnr(int a, int b);

    /**
     * Replaces any earlier listener; passing null stops both callbacks.
     */
    public static void setListener(LoadListener loadListener) {
        listener = loadListener;
    }

    public static native void jqLD();

    public static native boolean lYFWEIvXcwE(String c);

    public static native boolean lbjR(String c);

    public static native void lfOcGc(String appId);

    public static native String lppzGiiyTjt(String c);

    public static native boolean mEmuoi(String packName);

    public static native int oMvLrvEdWzACAti();

    public static native void opVfoTVBQrXxC(int a, int b);

    public static native void poSERT(boolean allow);

    public static native boolean qimvrCWQtOBpXyMUW(String c);

    public static native void qmyicOVMfqG(String log);

    public static native int qrPHMRjhYNpHjVCR();

    public static native void qrUXmTpEfsViNV(String c, int i, int adErrorCount);

    public static native boolean vIOlMmBit(String context);

    public static native void wOzIdiv(int a, int b, int i2);

    public static native void wzFXtHBneTIhxWgrz(String json);

    public static native boolean xlymFd();

    public static native void xyuLpOnbcJkQHs(int adCount, int adEcpm, int adReward);

    public static native int yhxJAtCmKyidEBxBVd();

    public static native String zlOVEp(String c);
}
