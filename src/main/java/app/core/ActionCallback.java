/*
 * Declares a package-private callback with one method that takes no arguments and returns nothing.
 */
package app.core;

interface ActionCallback {
  void onAction();
}
