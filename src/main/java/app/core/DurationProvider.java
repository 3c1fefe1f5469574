/*
 * Abstract source of a duration in milliseconds that subclasses must supply.
 */
package app.core;

public abstract class DurationProvider {
    public abstract long getDurationMillis();
}
