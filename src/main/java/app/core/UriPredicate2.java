package app.core;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Matches a Uri against the stored authority; and, or and negate combine it through Predicate's default methods.
 */
public final class UriPredicate2 implements Predicate {
    public final String authority;

    public UriPredicate2(String authority) {
        this.authority = authority;
    }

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

    @Override
    public final boolean test(Object obj) {
        // Throws ClassCastException when obj is not a Uri.
        return this.authority.equals(((Uri) obj).getAuthority());
    }
}
