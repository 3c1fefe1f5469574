package app.core;

abstract class LazyFactory {
    /**
     * A null initializer is rejected here, before any lazy value is built.
     */
    public static LazyValue create(Producer initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazyValue(initializer, null, 2, null);
    }
}
