package cn.pelteno.common.qujian.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool of one of three kinds: FixedThread (corePoolSize threads), CachedThread or
 * SingleThread. Idle threads end after a minute, so a pool made for one task does not keep a
 * thread alive.
 */
public class ThreadPoolUtils {

    public static final int FixedThread = 0;
    public static final int CachedThread = 1;
    public static final int SingleThread = 2;

    private final ExecutorService exec;

    public ThreadPoolUtils(int type, int corePoolSize) {
        switch (type) {
            case CachedThread:
                exec = Executors.newCachedThreadPool();
                break;
            default:
                int threads = type == FixedThread ? corePoolSize : 1;
                ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
                pool.allowCoreThreadTimeOut(true);
                exec = pool;
                break;
        }
    }

    public void execute(Runnable command) {
        exec.execute(command);
    }
}
