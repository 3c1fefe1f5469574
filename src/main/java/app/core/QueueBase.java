/*
 * A package-private abstract subclass of BaseQueue that adds no members.
 */
package app.core;

abstract class QueueBase extends BaseQueue {
}
