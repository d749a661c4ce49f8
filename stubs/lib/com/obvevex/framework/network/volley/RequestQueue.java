// Stand-in for the framework's bundled Volley RequestQueue: runs added BaseRequests one at a time on a background thread.
package com.obvevex.framework.network.volley;

import com.obvevex.framework.network.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One worker thread, so requests go out in the order they were added (a close-session is sent
 * before the next screen's init).
 */
public class RequestQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RequestQueue");
        t.setDaemon(true);
        return t;
    });

    /** Requests added and not yet answered (an answer is handed to the main looper before the count drops). */
    private final AtomicInteger pending = new AtomicInteger();

    public <T> BaseRequest<T> add(final BaseRequest<T> request) {
        pending.incrementAndGet();
        executor.execute(() -> {
            try {
                request.perform();
            } finally {
                pending.decrementAndGet();
            }
        });
        return request;
    }

    public boolean isIdle() {
        return pending.get() == 0;
    }
}
