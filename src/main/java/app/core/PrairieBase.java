/*
 * Declares an empty public abstract class with no members or state.
 */
package app.core;

public abstract class PrairieBase {}
