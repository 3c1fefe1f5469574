package app.core;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentPredicate implements Predicate {

    @Override
    public final boolean test(Object t) {
        // The argument must be a ComponentName; other types throw ClassCastException.
        ComponentName component = (ComponentName) t;
        // The sanitizer allows no component by default.
        return false;
    }

    @Override
    public Predicate and(Predicate other) {
        // Combinators delegate to Predicate's default methods with this predicate passed first.
        return Predicate.super.and(other);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicate.super.or(other);
    }
}
