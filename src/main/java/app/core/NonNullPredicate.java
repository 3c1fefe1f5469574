package app.core;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * The combinators hand this predicate to Predicates as the left operand.
 */
public final class NonNullPredicate implements Predicate {
  @Override // androidx.core.util.Predicate
  public final Predicate and(Predicate predicate) {
    return Predicates.and(this, predicate);
  }

  @Override // androidx.core.util.Predicate
  public final Predicate negate() {
    return Predicates.negate(this);
  }

  @Override // androidx.core.util.Predicate
  public final Predicate or(Predicate predicate) {
    return Predicates.or(this, predicate);
  }

  @Override // androidx.core.util.Predicate
  public final boolean test(Object obj) {
    return IntentSanitizer.Builder.i(obj);
  }
}
