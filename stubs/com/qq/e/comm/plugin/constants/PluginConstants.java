// Stand-in for the ad SDK plugin's constants: the charset its files and reports use.
package com.qq.e.comm.plugin.constants;

import java.nio.charset.Charset;

public final class PluginConstants {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final Charset DEFAULT_CHARSET = CHARSET;

    private PluginConstants() {
    }
}
