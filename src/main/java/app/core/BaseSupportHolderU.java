/*
 * Declares a package-private abstract subclass of AbstractSupportHolder whose constructor only
 * calls the superclass constructor.
 */
package app.core;

abstract class BaseSupportHolderU extends AbstractSupportHolder {
  BaseSupportHolderU() {

    super();
  }
}
