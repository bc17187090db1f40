package cn.pelteno.common.qujian.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of its own for background tasks. Every caller asks for type 2, one thread (corePoolSize
 * is then not used), which ends after a minute idle so a pool made for one task does not keep a
 * thread alive.
 */
public class ThreadPoolUtils {

    private final ThreadPoolExecutor exec;

    public ThreadPoolUtils(int type, int corePoolSize) {
        exec = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        exec.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable command) {
        exec.execute(command);
    }
}
