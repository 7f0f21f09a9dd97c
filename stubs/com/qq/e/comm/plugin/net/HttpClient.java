// Stand-in for the ad SDK plugin's HTTP client: sends each request with HttpURLConnection on a
// worker thread (high priority first) and hands the status code or the failure to the listener.
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private HttpClient() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void submit(final Request request, final Scheduler.Priority priority, final ResponseListener listener) {
        executor.execute(new Call(request, priority, listener));
    }

    private static final class Call implements Runnable, Comparable<Call> {
        private final Request request;
        private final Scheduler.Priority priority;
        private final ResponseListener listener;

        Call(Request request, Scheduler.Priority priority, ResponseListener listener) {
            this.request = request;
            this.priority = priority;
            this.listener = listener;
        }

        @Override
        public int compareTo(Call other) {
            return priority.compareTo(other.priority);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod(request.method.name());
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.body != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(request.body);
                    out.close();
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    in.close();
                }
                if (listener != null) {
                    listener.onResponse(request, new Response(code));
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onException(e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
