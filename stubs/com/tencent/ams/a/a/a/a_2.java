// Stand-in for the ad monitoring SDK's url monitor. Its server-side measuring is not here: it keeps
// the monitoring config it is given and hands each monitor url on unchanged.
package com.tencent.ams.a.a.a;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private String config;

    public static a_2 a() {
        return INSTANCE;
    }

    public void b(Context context, String config) {
        this.config = config;
    }

    public String a(String url) {
        return url;
    }
}
