package app.core;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicate over String values; and, or and negate build composites through Predicates.
 */
public final class ExtraStringPredicate implements Predicate {
    @Override
    public Predicate and(Predicate predicate) {
        return Predicates.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return Predicates.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicates.or(this, predicate);
    }

    /**
     * A non-String argument throws ClassCastException.
     */
    @Override
    public final boolean test(Object obj) {
        return IntentSanitizer.Builder.b((String) obj);
    }
}
