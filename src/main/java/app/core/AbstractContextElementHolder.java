/*
 * Empty abstract class that combines ContextElementBase with ElementMarker and adds nothing.
 */
package app.core;

abstract class AbstractContextElementHolder extends ContextElementBase implements ElementMarker {
}
