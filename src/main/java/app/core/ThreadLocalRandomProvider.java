package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomProvider {
  @Override
  public final Random getImpl() {
    // Returns the calling thread's instance, so keep it on that thread.
    ThreadLocalRandom current = ThreadLocalRandom.current();
    NullChecks.checkNotNull(current, "current()");
    return current;
  }
}
