package app.core;

public interface MatcherFactory {
    /**
     * Returns a Matcher chosen from the data origin and the first flag.
     */
    Matcher getMatcher(DataOrigin origin, boolean first);
}
