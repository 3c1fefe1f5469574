package app.core;

/**
 * Declares a public interface whose single method supplies a header value as a String; LazyHeaders
 * joins these values for each header name.
 */
public interface HeaderFactory {
  String value();
}
