// Stand-in for the mimo ad SDK's file provider (the ad SDK can't be had here): the content URI
// under which a provider with the given authority serves a file.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath("root")
                .appendEncodedPath(file.getAbsolutePath().substring(1)).build();
    }
}
