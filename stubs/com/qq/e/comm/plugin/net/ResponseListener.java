// Stand-in for the ad SDK plugin's HTTP response callback.
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

public interface ResponseListener {
    void onResponse(Request request, Response response);

    void onException(Exception e);
}
