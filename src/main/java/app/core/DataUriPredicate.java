/*
 * A Uri filter for IntentSanitizer that rejects every data Uri: test returns false for any Uri.
 * The three overrides only delegate to Predicate's defaults.
 */
package app.core;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicate over Uri values; and, or and negate build composites through Predicate's default methods.
 */
public final class DataUriPredicate implements Predicate {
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
     * A non-Uri argument throws ClassCastException.
     */
    @Override
    public final boolean test(Object obj) {
        // The cast is the only check made on the argument.
        Uri uri = (Uri) obj;
        // The sanitizer allows no data Uri by default.
        return false;
    }
}
