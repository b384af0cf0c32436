// Stand-in for EasyThread (not served): a fixed thread pool whose threads have the given priority and
// whose tasks report start, completion and errors to the callback.
package com.lzh.easythread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class EasyThread {

    private final ExecutorService pool;
    private final Callback callback;

    private EasyThread(ExecutorService pool, Callback callback) {
        this.pool = pool;
        this.callback = callback;
    }

    public void execute(final Runnable runnable) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                String name = Thread.currentThread().getName();
                if (callback != null) {
                    callback.onStart(name);
                }
                try {
                    runnable.run();
                } catch (Throwable t) {
                    if (callback != null) {
                        callback.onError(name, t);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onCompleted(name);
                }
            }
        });
    }

    public static final class Builder {
        private final int size;
        private int priority = Thread.NORM_PRIORITY;
        private Callback callback;

        private Builder(int size) {
            this.size = size;
        }

        public static Builder createFixed(int size) {
            return new Builder(size);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public EasyThread build() {
            final int threadPriority = priority;
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "EasyThread-" + count.incrementAndGet());
                    thread.setPriority(threadPriority);
                    return thread;
                }
            };
            return new EasyThread(Executors.newFixedThreadPool(size, factory), callback);
        }
    }
}
