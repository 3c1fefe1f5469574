/*
 * Single-method interface that tests an object together with an empty MatchContext marker.
 */
package app.core;

public interface Matcher {

    interface MatchContext {
    }

    boolean matches(Object obj, MatchContext matchContext);
}
