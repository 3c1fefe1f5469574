/*
 * Wraps any value as a Glide cache key. Equality and hash follow the wrapped value, and a null
 * value matches only null. The disk-cache digest is fed the value's String.valueOf text in Glide's
 * key charset.
 */
package app.core;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A Glide key made from one value (a Uri, a File, a program number): two keys are equal when
 * their values are, and the disk-cache key is the value's text.
 */
public class UriKey implements Key {
    private final Object value;

    public UriKey(Object value) {
        this.value = value;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Values of different types with the same text, such as the number 5 and the string "5",
        // share one disk-cache key even though equals tells them apart.
        messageDigest.update(String.valueOf(value).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UriKey)) {
            return false;
        }
        Object other = ((UriKey) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return "UriKey{" + value + "}";
    }
}
