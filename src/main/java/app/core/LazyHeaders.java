/*
 * Implements Glide's Headers over an unmodifiable map from header name to a list of HeaderFactory
 * values. Builder starts from a shared default map, which holds a sanitised User-Agent when the
 * system supplies one. getHeaders joins each name's values with commas, drops names whose joined
 * value is empty, and caches the unmodifiable result using double-checked locking. equals and
 * hashCode compare the raw factory map, not the joined strings.
 */
package app.core;

import android.text.TextUtils;

import com.bumptech.glide.load.model.Headers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LazyHeaders implements Headers {
  private final Map headers;
  /**
   * Built on the first getHeaders call; volatile, so a thread that reads it as non-null also sees
   * the fully built map.
   */
  private volatile Map combinedHeaders;

  /**
   * Holds a fixed header value; equality and hash follow that string, so factories with equal
   * values compare equal inside header lists.
   */
  static final class StringHeaderFactory implements HeaderFactory {

    private final String value;

    StringHeaderFactory(String value) {
      this.value = value;
    }

    @Override
    public final String value() {
      return this.value;
    }

    public final boolean equals(Object obj) {
      if (obj instanceof StringHeaderFactory) {
        return this.value.equals(((StringHeaderFactory) obj).value);
      }
      return false;
    }

    public final int hashCode() {
      return this.value.hashCode();
    }

    public final String toString() {
      return "StringHeaderFactory{value='" + this.value + "'}";
    }
  }

  public static final class Builder {
    /**
     * This initializer runs before the static block below, because static initializers run in
     * textual order, so the block reads a value that is already set.
     */
    private static final String defaultUserAgent = getDefaultUserAgent();
    private static final Map defaultHeaders;

    private boolean allowDefaults;
    private Map headers;
    private boolean canApplyDefaults;

    static {
      HashMap hashMap = new HashMap(2);
      // When the http.agent property is missing or empty, the default map stays empty and built
      // headers carry no User-Agent.
      if (!TextUtils.isEmpty(defaultUserAgent)) {
        hashMap.put("User-Agent", Collections.singletonList(new StringHeaderFactory(defaultUserAgent)));
      }
      defaultHeaders = Collections.unmodifiableMap(hashMap);
    }

    public Builder() {
      this.allowDefaults = true;
      // Starts from the shared unmodifiable default map, which build() wraps as it is.
      this.headers = defaultHeaders;
      this.canApplyDefaults = true;
    }

    // Replaces control and non-ASCII characters of the system user agent with '?'.
    static String getDefaultUserAgent() {
      String property = System.getProperty("http.agent");
      // A null or empty property is returned unchanged.
      if (TextUtils.isEmpty(property)) {
        return property;
      }
      int length = property.length();
      StringBuilder sb = new StringBuilder(property.length());
      for (int i = 0; i < length; i++) {
        char c = property.charAt(i);
        // Only tab and codes 32 to 126 pass through: a newline (10) or 'é' (233) becomes '?', and
        // a tab is kept.
        if (c <= 31 && c != '\t' || c >= 127) {
          sb.append('?');
        } else {
          sb.append(c);
        }
      }
      return sb.toString();
    }

    public LazyHeaders build() {
      this.allowDefaults = true;
      return new LazyHeaders(this.headers);
    }
  }

  LazyHeaders(Map map) {
    this.headers = Collections.unmodifiableMap(map);
  }

  private String joinValues(List list) {
    StringBuilder sb = new StringBuilder();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      String headerValue = ((HeaderFactory) list.get(i)).value();
      // Empty values are skipped, so the values "a", "b" and "" join to "a,b".
      if (!TextUtils.isEmpty(headerValue)) {
        if (sb.length() > 0) {
          sb.append(',');
        }
        sb.append(headerValue);
      }
    }
    return sb.toString();
  }

  private Map buildHeaders() {
    HashMap hashMap = new HashMap();
    for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
      String joined = joinValues((List) entry.getValue());
      // A name whose values are all empty is left out of the result entirely.
      if (!TextUtils.isEmpty(joined)) {
        hashMap.put(entry.getKey(), joined);
      }
    }
    return hashMap;
  }

  @Override
  public Map getHeaders() {
    // The unsynchronised check skips the lock once the map is built; the inner check stops two
    // threads that both saw null from building it twice.
    if (this.combinedHeaders == null) {
      synchronized (this) {
        if (this.combinedHeaders == null) {
          this.combinedHeaders = Collections.unmodifiableMap(buildHeaders());
        }
      }
    }
    return this.combinedHeaders;
  }

  public boolean equals(Object obj) {
    if (obj instanceof LazyHeaders) {
      // Compares factory lists, so two instances with equal values are equal even before either
      // has built its joined map.
      return this.headers.equals(((LazyHeaders) obj).headers);
    }
    return false;
  }

  public int hashCode() {
    return this.headers.hashCode();
  }

  public String toString() {
    return "LazyHeaders{headers=" + this.headers + "}";
  }
}
