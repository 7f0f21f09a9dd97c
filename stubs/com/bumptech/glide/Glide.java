// Stand-in for the Glide image loader (its jar needs AARs at run time): Glide.with(context)
// gives a RequestManager whose requests decode a file, URL or drawable with the platform.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
