/*
 * Empty abstract subclass of LazyFactory that declares no members of its own.
 */
package app.core;

abstract class ContextSafeBase extends LazyFactory {
}
