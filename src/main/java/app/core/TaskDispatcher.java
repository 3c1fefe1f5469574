/*
 * Dispatcher that owns one TaskScheduler, built in the constructor from the core and maximum pool
 * sizes, keep-alive time and scheduler name. dispatch ignores the coroutine context and sends the
 * runnable through the scheduler's default-argument dispatch. dispatchTask passes an explicit task
 * context and tail-dispatch flag straight to the scheduler.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public abstract class TaskDispatcher extends BaseDispatcher {
    private final int corePoolSize;
    private final long keepAliveTime;
    private final int maxPoolSize;
    private final String schedulerName;
    private TaskScheduler scheduler;

    public TaskDispatcher(int corePoolSize, int maxPoolSize, long keepAliveTime, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
        this.schedulerName = schedulerName;
        // This must run after the four fields are assigned, because createScheduler reads them;
        // run earlier, it would see zeros and a null name.
        this.scheduler = createScheduler();
    }

    private final TaskScheduler createScheduler() {
        return new TaskScheduler(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, this.schedulerName);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable runnable) {
        // 6 is the default-argument mask for the omitted task context and flag.
        TaskScheduler.dispatchDefault(scheduler, runnable, null, false, 6, null);

    }

    public final void dispatchTask(Runnable runnable, TaskContext taskContext, boolean tailDispatch) {
        scheduler.dispatch(runnable, taskContext, tailDispatch);
    }
}
