/*
 * Declares a factory that returns a Matcher for a data source and a first-load flag.
 */
package app.core;

import com.bumptech.glide.load.DataSource;

public interface MatcherFactory {
    Matcher getMatcher(DataSource origin, boolean first);
}
