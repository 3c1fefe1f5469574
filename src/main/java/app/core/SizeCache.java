/*
 * A holder that cannot be instantiated; its nested Empty class builds zero-size SizeHints, a new
 * anonymous one on each call.
 */
package app.core;

/**
 * Holds the default SizeHint that SizeHint.getEmpty() returns.
 */
final class SizeCache {
    private SizeCache() {
    }

    static final class Empty {
        private Empty() {
        }

        /** A hint for no content: its size is 0. */
        static SizeHint defaultSizeHint() {
            return new SizeHint() {
                @Override
                public int size() {
                    return 0;
                }
            };
        }
    }
}
