/*
 * Sends HTTP requests to a shared pool of five worker threads. The single instance is built by a
 * nested holder class the first time getInstance is called.
 */
package com.calsator.libs.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDispatcher {

    private ExecutorService executor;

    private HttpDispatcher() {
        executor = Executors.newFixedThreadPool(5);
    }

    public static HttpDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void dispatch(HttpRequest request, HttpCallback listener) {
        // A null request is dropped without notifying the listener.
        if (request != null) {
            // 提交给线程池进行处理
            executor.execute(new HttpTask(request, listener));
        }
    }

    private static class InstanceHolder {
        private static HttpDispatcher INSTANCE = new HttpDispatcher();
    }

}
