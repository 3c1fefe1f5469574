/*
 * Declares a public abstract class whose body is empty, so it adds no members.
 */
package app.core;

public abstract class BaseSupportHolderW {
}
