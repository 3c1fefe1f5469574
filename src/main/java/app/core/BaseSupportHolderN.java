/*
 * Declares a public abstract class that has no members and adds no behaviour.
 */
package app.core;

public abstract class BaseSupportHolderN {
}
