/* Stand-in for AndroidUtilCode's ThreadUtils (utilcode 1.x is AndroidX-only here): a single-thread executor, results posted to the main looper. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService sSingle;

    private ThreadUtils() {
    }

    /** Runs tasks one after another on one background thread. */
    public static synchronized <T> void executeBySingle(Task<T> task) {
        if (sSingle == null) sSingle = Executors.newSingleThreadExecutor();
        sSingle.execute(task);
    }

    public abstract static class Task<T> implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        /**
         * No cancel method exists in this stub, so onCancel is never called; in the library,
         * Task.cancel() is what triggers it.
         */
        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            try {
                final T result = doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(result);
                    }
                });
            } catch (final Throwable t) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onFail(t);
                    }
                });
            }
        }
    }
}
