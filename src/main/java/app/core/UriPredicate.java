package app.core;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Tests a Uri's authority against the one fixed at construction; the combinators hand this
 * predicate to Predicate's default methods as the left operand.
 */
public final class UriPredicate implements Predicate {
  public final String authority;

  public UriPredicate(String authority) {
    this.authority = authority;
  }

  @Override // androidx.core.util.Predicate
  public final Predicate and(Predicate predicate) {
    return Predicate.super.and(predicate);
  }

  @Override // androidx.core.util.Predicate
  public final Predicate negate() {
    return Predicate.super.negate();
  }

  @Override // androidx.core.util.Predicate
  public final Predicate or(Predicate predicate) {
    return Predicate.super.or(predicate);
  }

  @Override // androidx.core.util.Predicate
  public final boolean test(Object obj) {
    // An input that is not a Uri fails here with ClassCastException.
    return this.authority.equals(((Uri) obj).getAuthority());
  }
}
