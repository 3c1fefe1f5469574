/*
 * Defines an abstract size hint and a serializable empty variant whose size comes from a shared
 * default instance. Deserializing the empty variant gives back the single EMPTY_SIZE_HINT.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class SizeHint {
    public static final EmptySizeHint EMPTY_SIZE_HINT = new EmptySizeHint(null);
    /**
     * Static fields initialize in textual order, so EMPTY_SIZE_HINT exists before the default hint
     * is fetched.
     */
    private static final SizeHint EMPTY = SizeCache.Empty.defaultSizeHint();

    public static final SizeHint getEmpty() {
        return EMPTY;
    }

    abstract public int size();

    /** Serializable shared instance that delegates to {@link #getEmpty()}. */
    public static final class EmptySizeHint extends SizeHint implements Serializable {

        public EmptySizeHint(DefaultConstructorMarker marker) {
            this();
        }

        private EmptySizeHint() {
        }

        /**
         * Serialization writes the holder instead of this object. The holder's readResolve then
         * hands back EMPTY_SIZE_HINT, so every deserialized copy is the same shared instance.
         */
        private final Object writeReplace() {
            return EmptySizeHintHolder.INSTANCE;
        }

        private static final class EmptySizeHintHolder implements Serializable {

            public static final EmptySizeHintHolder INSTANCE = new EmptySizeHintHolder();

            private static final long serialVersionUID = 0;

            private final Object readResolve() {
                return EMPTY_SIZE_HINT;
            }
        }

        @Override
        public int size() {
            return getEmpty().size();
        }

    }
}
