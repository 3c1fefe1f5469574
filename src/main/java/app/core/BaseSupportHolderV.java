/*
 * Declares a public abstract class with no state and no methods of its own.
 */
package app.core;

public abstract class BaseSupportHolderV {
}
