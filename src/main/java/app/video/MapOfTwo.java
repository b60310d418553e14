/*
 * Builds a two-entry map by wrapping each pair in a SimpleEntry, in argument order, for
 * EntryMapFactory.ofEntries.
 */
package app.video;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapOfTwo {
    public static Map ofTwoPairs(Object k1, Object v1, Object k2, Object v2) {
        return EntryMapFactory.ofEntries(
                new Map.Entry[]{
                        new AbstractMap.SimpleEntry(k1, v1),
                        new AbstractMap.SimpleEntry(k2, v2)});
    }
}
