// Stand-in for the ad SDK's native bridge (a native library that can't be had here). Nothing native
// runs: each get*result call answers the neutral value of its type (nothing, false, 0, null).
package yaq;

public final class gdtadv {
    private gdtadv() {
    }

    public static void getVresult(int index, int kind, Object... args) {
    }

    public static boolean getZresult(int index, int kind, Object... args) {
        return false;
    }

    public static int getIresult(int index, int kind, Object... args) {
        return 0;
    }

    public static Object getobjresult(int index, int kind, Object... args) {
        return null;
    }
}
