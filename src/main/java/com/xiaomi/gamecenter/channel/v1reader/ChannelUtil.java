package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.signing.ApkChannelComment;

import java.io.File;

/** Reads the channel written into the installed APK's zip comment. */
public class ChannelUtil {

    /** The channel, or "" when the APK carries none or it can't be read. */
    public static String readChannelId(Context context) {
        try {
            String channel = ApkChannelComment.readChannel(new File(context.getApplicationInfo().sourceDir));
            return channel == null ? "" : channel;
        } catch (Exception e) {
            return "";
        }
    }
}
