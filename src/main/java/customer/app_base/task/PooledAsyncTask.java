/*
 * Runs AsyncTask subclasses on a shared ThreadPoolExecutor sized from the CPU count. executeAsync
 * can be called from any thread: calls made off the main thread are handed to
 * AppGlobals.mainHandler.
 */
package customer.app_base.task;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;

import customer.app_base.AppGlobals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PooledAsyncTask<Param, Result> extends AsyncTask<Param, Void, Result> {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs there are 5 core threads and at most 17 threads. Extra threads start only once
     * the 128-slot queue is full, and they exit after 1 second idle.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 4 + 1;

    private static final ThreadFactory THREAD_FACTORY = new PoolThreadFactory();

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<>(128);

    /**
     * When every thread is busy and the queue holds 128 tasks, further submissions are rejected
     * with the executor's default RejectedExecutionException.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * Equivalent to {@link #execute()} ,execute asynchronous in thread pool
     */

    public void executeAsync(Param... params) {
        // AsyncTask must be started on the main thread. executeOnExecutor needs HONEYCOMB, so
        // older devices fall back to execute.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            //execute in main thread
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(THREAD_POOL_EXECUTOR, params);
            } else {
                execute(params);
            }
        } else {
            //called from a sub thread, post to the main thread
            AppGlobals.mainHandler.post(new MainThreadExecuteRunnable(this, params));
        }
    }
}
