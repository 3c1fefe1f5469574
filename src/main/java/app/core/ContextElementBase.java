package app.core;

/**
 * Empty base of AbstractContextElementHolder.
 */
abstract class ContextElementBase {
}
