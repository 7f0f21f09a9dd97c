// Stand-in for the ad SDK plugin's HTTP response: its status code.
package com.qq.e.comm.plugin.net.http;

public class Response {
    private final int statusCode;

    public Response(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
