/*
 * Wraps Kotlin's lazy: it rejects a null initializer with an exception, then returns a Lazy that
 * runs the initializer on first access.
 */
package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

abstract class LazyFactory {
    public static Lazy create(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return LazyKt.lazy(initializer);
    }
}
