package app.core;

/**
 * Constants run from lowest to highest, so ordinal order matches priority.
 */
public enum Priority {
    /** Lowest priority. */
    LOW(0.5f),
    /** Normal priority. */
    NORMAL(1.0f),
    /** Highest priority. */
    HIGH(1.5f);

    private final float multiplier;

    Priority(float multiplier) {
        this.multiplier = multiplier;
    }
}
