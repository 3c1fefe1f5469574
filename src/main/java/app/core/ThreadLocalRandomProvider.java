/*
 * Supplies Kotlin's platform Random adapter with ThreadLocalRandom.current(), fetched again on
 * each getImpl call, so each calling thread gets its own generator.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {
  @Override
  public final Random getImpl() {
    ThreadLocalRandom current = ThreadLocalRandom.current();
    Intrinsics.checkNotNullExpressionValue(current, "current()");
    return current;
  }
}
