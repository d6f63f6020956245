/*
 * Performs one HTTP exchange on a worker thread and delivers the outcome to the caller's callback
 * on the main thread. run checks the URL, opens and configures the connection, writes a POST body
 * if there is one, and then reads the whole response. postSuccess or postFailure stores the result
 * in this task and sends the task itself as a message to the shared ResultHandler. The handler
 * reads those fields back and calls onSuccess or onFailure. A run posts at most one result.
 */
package com.calsator.libs.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask implements Runnable {

    /**
     * Static, so every task shares one handler bound to the main looper, whichever thread loads
     * the class.
     */
    final static ResultHandler handler = new ResultHandler();
    private HttpRequest request;
    private HttpCallback listener;
    /**
     * Written on the worker thread just before the message is sent, then read by ResultHandler on
     * the main thread.
     */
    private String responseBody;
    private String errorMessage;


    public HttpTask(HttpRequest request, HttpCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null request or an empty URL fails without opening a connection.
        if (!hasValidUrl()) {
            postFailure("验证失败");
            return;
        }
        BufferedReader br = null;
        OutputStreamWriter osw = null;
        HttpURLConnection conn = null;
        URL url;
        try {
            url = new URL(request.url);
            if (request.url.startsWith("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            // 设置超时时间
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // 设置请求方法
            conn.setRequestMethod(request.method);
            // 添加请求头
            Map<String, String> headers = request.headers;
            if (headers != null && !headers.isEmpty()) {
                Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // addRequestProperty appends rather than replaces, so a repeated header name
                    // keeps every value.
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Post请求数据
            if (!HttpTextUtils.isEmpty(request.contentType)) {
                // setRequestProperty replaces, so contentType overrides any Content-Type entry
                // taken from headers.
                conn.setRequestProperty("Content-Type", request.contentType);
            }
            // Only POST enables output; for any other method the body is never sent.
            if (conn.getRequestMethod().equals("POST")) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                if (!HttpTextUtils.isEmpty(request.body)) {
                    osw = new OutputStreamWriter(conn.getOutputStream());
                    osw.write(request.body);
                    osw.flush();
                    // Closing here completes the body before the response code is requested; the
                    // close in finally covers a write that throws partway.
                    osw.close();
                }
            }

            // 获取请求结果
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                postSuccess(readAll(br));
            } else {
                // Non-200 responses read the error body; without one the normal input stream is
                // read, which for error codes throws IOException, reported with its message instead.
                br = new BufferedReader(new InputStreamReader(conn.getErrorStream() != null
                        ? conn.getErrorStream() : conn.getInputStream()));
                String errorMsg = readAll(br);
                if (HttpTextUtils.isEmpty(errorMsg)) {
                    // Example: a 500 response with an empty error body reports 错误代码:500.
                    errorMsg = "错误代码:" + conn.getResponseCode();
                }
                postFailure(errorMsg);
            }
        } catch (MalformedURLException e) {
            // Must come before the IOException catch, which it extends; an exception with no
            // message passes null to onFailure.
            e.printStackTrace();
            postFailure(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            postFailure(e.getMessage());
        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void postFailure(String errorMsg) {
        this.errorMessage = errorMsg;
        // The pooled Message targets handler, so sendToTarget queues it on the main looper, where
        // handleMessage runs.
        Message msg = handler.obtainMessage(10102, this);
        msg.sendToTarget();
    }

    public void postSuccess(String responseBody) {
        this.responseBody = responseBody;
        Message msg = handler.obtainMessage(10101, this);
        msg.sendToTarget();
    }

    /**
     * Joins lines with no separator, so a body "a\nb" comes back as "ab", and an empty stream
     * yields "".
     */
    private String readAll(BufferedReader br) throws IOException {
        StringBuilder sb = new StringBuilder();
        String str = br.readLine();
        while (str != null) {
            sb.append(str);
            str = br.readLine();
        }

        return sb.toString();
    }

    // 判断Url是否存在
    private boolean hasValidUrl() {
        return request != null && !HttpTextUtils.isEmpty(request.url);
    }

    static final class ResultHandler extends Handler {
        private ResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // A message without a task in obj throws here on the main thread.
            if (msg.obj == null) {
                throw new IllegalArgumentException("msg must not be null");
            }

            HttpTask task = null;
            if (msg.obj instanceof HttpTask) {
                task = ((HttpTask) msg.obj);
            }

            if (task == null) {
                throw new RuntimeException("msg.obj not instanceof HttpThread");
            }

            // Codes match those used by postSuccess and postFailure; any other code is ignored.
            switch (msg.what) {
                case 10101: // 请求成功
                    if (task.listener != null) {
                        task.listener.onSuccess(task.responseBody);
                    }
                    break;
                case 10102: // 请求失败
                    if (task.listener != null) {
                        task.listener.onFailure(task.errorMessage);
                    }
                    break;
            }
        }
    }
}
