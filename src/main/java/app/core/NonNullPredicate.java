package app.core;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * The combinators hand this predicate to Predicate's default methods as the left operand.
 */
public final class NonNullPredicate implements Predicate {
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
    return obj != null;
  }
}
