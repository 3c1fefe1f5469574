/*
 * Abstract class that declares nothing and serves only as a type.
 */
package app.core;

public abstract class ResourceTracker {
}
