/*
 * Runs submitted tasks on one shared thread pool whose threads get names from a running counter.
 */
package com.ralrobex.app.core.executor;

import com.ralrobex.threading.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BackgroundExecutor implements ThreadExecutor {

    private final ThreadPoolExecutor executor;

    @Inject
    public BackgroundExecutor(){
        // The queue is unbounded, so extra tasks wait in it instead of starting new threads, and
        // at most the three core threads run at once.
        executor = new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory());
    }

    @Override public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        private int threadCount = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Gives names in creation order, such as android_0 and then android_1.
            return new Thread(runnable, "android_" + (threadCount++));
        }
    }
}
