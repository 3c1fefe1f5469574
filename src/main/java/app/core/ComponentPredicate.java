package app.core;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentPredicate implements Predicate {

    @Override
    public final boolean test(Object t) {
        // The argument must be a ComponentName; other types throw ClassCastException.
        return IntentSanitizer.Builder.j((ComponentName) t);
    }

    @Override
    public Predicate and(Predicate other) {
        // Combinators delegate to PredicateDefaults with this predicate passed first.
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }
}
