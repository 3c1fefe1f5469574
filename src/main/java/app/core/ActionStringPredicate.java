package app.core;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicate over String values; and, or and negate build composites through Predicate's default methods.
 */
public final class ActionStringPredicate implements Predicate {
    @Override
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    /**
     * A non-String argument throws ClassCastException.
     */
    @Override
    public final boolean test(Object obj) {
        String action = (String) obj;
        // The sanitizer allows no action by default.
        return false;
    }
}
