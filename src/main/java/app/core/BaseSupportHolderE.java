/*
 * Declares a public abstract class with an empty body: no fields, methods or constructors.
 */
package app.core;

public abstract class BaseSupportHolderE {
}
