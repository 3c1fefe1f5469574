/*
 * Empty abstract subclass of ContextSafeBase that adds no members of its own.
 */
package app.core;

public abstract class BaseAdapter2 extends ContextSafeBase {
}
