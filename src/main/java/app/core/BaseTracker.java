/*
 * Package-private empty abstract subclass of BaseSupportHolderU that declares no members.
 */
package app.core;

abstract class BaseTracker extends BaseSupportHolderU {
}
