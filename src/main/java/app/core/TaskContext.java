/*
 * Per-task hook, called from the scheduler's finally block after each task.
 */
package app.core;

/**
 * Context of one dispatched task; the scheduler calls afterTask once the task has run.
 */
public interface TaskContext {
    void afterTask();
}
