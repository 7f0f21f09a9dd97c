/*
 * Two process-wide boolean flags, both false until code assigns them.
 */
package app.settings.remote;

public class SdkFlags {
    public static boolean active;
    public static boolean enabled;
}
