/*
 * Holds one volatile flag, so a change made on one thread is visible on the others.
 */
package app.core;

/**
 * Records whether a pooled object is in its pool: PoolFactory sets it on release and clears it on
 * acquire.
 */
public class PoolState {
    private volatile boolean pooled;

    public void setPooled(boolean pooled) {
        this.pooled = pooled;
    }
}
