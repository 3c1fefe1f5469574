/*
 * Backs the Kotlin platform random with a java.util.Random held in a thread-local store, so each
 * thread uses its own generator.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;

/**
 * Provides a {@link Random} per thread.
 */
public final class RandomProvider extends AbstractPlatformRandom {

    private final RandomThreadLocal storage = new RandomThreadLocal();

    @Override
    public Random getImpl() {
        Object value = storage.get();
        Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
        return (Random) value;
    }
}
