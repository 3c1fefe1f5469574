package app.core;

/**
 * Implementations expose their execution context and accept a result through resumeWith.
 */
public interface ResumeCallback {
    ExecutionContext getContext();

    void resumeWith(Object result);
}
