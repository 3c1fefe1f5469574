/*
 * Null-tolerant typed reads from raw maps, which fall back to a default instead of throwing.
 */
package app.core;

import java.util.Map;

/**
 * Typed reads from the maps CourseCatalog builds.
 */
public class MapUtils {

    /**
     * The value as text; a missing key gives "".
     */
    public static String getString(Map map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * The value as a number; a missing or non-numeric value gives 0.
     */
    public static int getInt(Map map, String key) {
        Object value = map.get(key);
        // A Double of 2.9 gives 2, because intValue truncates; a numeric string such as "5" gives
        // 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
