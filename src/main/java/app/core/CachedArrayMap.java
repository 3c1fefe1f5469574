/*
 * Extends ArrayMap so that its hash code is computed once and kept. hashCode fills the cache from
 * the superclass on first use, and each of the five overridden mutators resets the cache to zero
 * before delegating, so the next call recomputes it. Zero also marks the cache as empty, so a map
 * whose real hash is zero recomputes it on every call.
 */
package app.core;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedArrayMap extends ArrayMap {

  private int cachedHashCode;

  @Override // androidx.collection.SimpleArrayMap
  public final void clear() {
    this.cachedHashCode = 0;
    super.clear();
  }

  @Override // androidx.collection.SimpleArrayMap
  public final int hashCode() {
    if (this.cachedHashCode == 0) {
      this.cachedHashCode = super.hashCode();
    }
    return this.cachedHashCode;
  }

  @Override // androidx.collection.SimpleArrayMap
  public final Object put(Object key, Object value) {
    // The reset comes before delegating, so a put that only replaces an existing value still
    // invalidates the cached hash.
    this.cachedHashCode = 0;
    return super.put(key, value);
  }

  @Override // androidx.collection.SimpleArrayMap
  public final void putAll(SimpleArrayMap simpleArrayMap) {
    this.cachedHashCode = 0;
    super.putAll(simpleArrayMap);
  }

  @Override // androidx.collection.SimpleArrayMap
  public final Object removeAt(int index) {
    this.cachedHashCode = 0;
    return super.removeAt(index);
  }

  @Override // androidx.collection.SimpleArrayMap
  public final Object setValueAt(int index, Object value) {
    this.cachedHashCode = 0;
    return super.setValueAt(index, value);
  }
}
