/*
 * Abstract hook that hands a Runnable, with its coroutine context, to an executor.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

/**
 * Runs a block for the given context, on threads of the dispatcher's choosing.
 */
public abstract class BaseDispatcher {
    public abstract void dispatch(CoroutineContext context, Runnable runnable);
}
