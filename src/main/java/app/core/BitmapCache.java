/*
 * Caches values in a Glide LruCache keyed by an object plus a width and height, and recycles the
 * key instances through one shared static pool. get borrows a pooled key for the lookup and
 * returns it at once. put gives a pooled key to the cache, and the key goes back to the pool when
 * the cache evicts it. Two keys match when their width, height and wrapped object are equal.
 */
package app.core;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.util.Queue;

public class BitmapCache {
    private final LruCache cache;

    public BitmapCache(long maxSize) {
        cache = new LruCache(maxSize) {
            @Override
            protected void onItemEvicted(Object obj, Object value) {
                // LruCache reports evicted keys as Object, so this casts the key and forwards it
                // to the typed overload, which returns it to the pool.
                onItemEvicted((CacheKey) obj, value);
            }

            protected void onItemEvicted(CacheKey key, Object value) {
                key.release();
            }
        };
    }

    public Object get(Object obj, int width, int height) {
        // The lookup key is temporary: it is released right after the lookup, so the next obtain
        // call can reuse it.
        CacheKey key = CacheKey.obtain(obj, width, height);
        Object cached = cache.get(key);
        key.release();
        return cached;
    }

    public void put(Object obj, int width, int height, Object value) {
        // The cache owns this key until eviction, when onItemEvicted returns it to the pool.
        cache.put(CacheKey.obtain(obj, width, height), value);
    }

    static final class CacheKey {
        private static final Queue pool = Util.createQueue(0);
        private int height;
        private int width;
        private Object key;

        private CacheKey() {
        }

        static CacheKey obtain(Object obj, int width, int height) {
            CacheKey key;
            // Both poll and offer lock the shared static pool, so concurrent obtain and release
            // calls never touch the queue at the same time.
            synchronized (pool) {
                key = (CacheKey) pool.poll();
            }
            // When the pool is empty, a fresh key is allocated; otherwise the recycled key is
            // overwritten by init.
            if (key == null) {
                key = new CacheKey();
            }
            key.init(obj, width, height);
            return key;
        }

        private void init(Object obj, int width, int height) {
            key = obj;
            this.width = width;
            this.height = height;
        }

        public void release() {
            synchronized (pool) {
                pool.offer(this);
            }
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (!(obj instanceof CacheKey)) {
                return false;
            }
            CacheKey other = (CacheKey) obj;
            if (width == other.width && height == other.height && this.key.equals(other.key)) {
                equal = true;
            }
            return equal;
        }

        @Override
        public int hashCode() {
            // The hash mixes height, width and the wrapped key's hash. With height 2, width 3 and
            // a key hash of 5, the result is (2*31+3)*31+5 = 2020.
            return (((this.height * 31) + this.width) * 31) + this.key.hashCode();
        }
    }
}
