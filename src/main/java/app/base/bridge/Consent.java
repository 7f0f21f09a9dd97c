package app.base.bridge;

/**
 * A plugin's settings, as com.jy.oe.SdkCallback hands them out (getConfig, getSettings); no caller reads a member.
 */
public class Consent {
}
