package app.core;

/**
 * Empty base of QueueBase.
 */
abstract class BaseQueue {
}
