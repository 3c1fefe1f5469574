package app.core;

/**
 * Empty base of BaseSupportHolderU.
 */
abstract class AbstractSupportHolder {
}
