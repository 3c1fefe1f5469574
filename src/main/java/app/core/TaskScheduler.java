/*
 * Wraps a ThreadPoolExecutor that has an unbounded queue. dispatch wraps each task so its
 * TaskContext hears when the task ends. dispatchDefault applies defaults by bit mask, then calls
 * dispatch.
 */
package app.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on a pool of daemon threads named "schedulerName-worker-N". Up to corePoolSize
 * threads run at once; idle threads end after keepAliveTime milliseconds and are made again when
 * needed.
 */
public class TaskScheduler {
    private final ThreadPoolExecutor executor;

    public TaskScheduler(int corePoolSize, int maxPoolSize, long keepAliveTime, final String schedulerName) {
        // Shared by the factory, so worker numbers start at 1 and never repeat, even after idle
        // threads end.
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, schedulerName + "-worker-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive once all other threads have ended.
                thread.setDaemon(true);
                return thread;
            }
        };
        // Clamping keeps the arguments valid for ThreadPoolExecutor, which rejects a maximum of
        // zero or one below the core size. For example, (0, 0, 0) gives one thread with a 1 ms
        // keep-alive.
        executor = new ThreadPoolExecutor(Math.max(1, corePoolSize), Math.max(1, Math.max(corePoolSize, maxPoolSize)),
                Math.max(1, keepAliveTime), TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory);
        // This needs a keep-alive above zero, which the clamp guarantees.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues the task; a non-null taskContext gets afterTask once it has run, even if it threw.
     * All tasks share one queue, so a tail dispatch is queued like any other.
     */
    public void dispatch(final Runnable runnable, final TaskContext taskContext, boolean tailDispatch) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    if (taskContext != null) {
                        taskContext.afterTask();
                    }
                }
            }
        });
    }

    /**
     * dispatch with defaults for the arguments whose bits are set in mask: 2 gives no task
     * context, 4 a plain (not tail) dispatch.
     */
    public static void dispatchDefault(TaskScheduler scheduler, Runnable runnable, TaskContext taskContext,
            boolean tailDispatch, int mask, Object marker) {
        if ((mask & 2) != 0) {
            // Mask 6 clears both, so dispatch gets null and false whatever was passed.
            taskContext = null;
        }
        if ((mask & 4) != 0) {
            tailDispatch = false;
        }
        scheduler.dispatch(runnable, taskContext, tailDispatch);
    }
}
