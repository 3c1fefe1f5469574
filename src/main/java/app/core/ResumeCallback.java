/*
 * Continuation-style callback that exposes a coroutine context and resumes with a result.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public interface ResumeCallback {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
