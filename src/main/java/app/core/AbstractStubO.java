/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package app.core;

public abstract class AbstractStubO {
}
