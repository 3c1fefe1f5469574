/*
 * A thread-local that creates a new Random the first time a thread reads it.
 */
package app.core;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {

    RandomThreadLocal() {
    }

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
