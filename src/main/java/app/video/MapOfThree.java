/*
 * Builds a three-entry map by wrapping each key and value in a SimpleEntry, in argument order, and
 * handing the array to EntryMapFactory.ofEntries.
 */
package app.video;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapOfThree {
    public static Map ofThreePairs(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3) {
        return EntryMapFactory.ofEntries(
                new Map.Entry[]{
                        new AbstractMap.SimpleEntry(k1, v1),
                        new AbstractMap.SimpleEntry(k2, v2),
                        new AbstractMap.SimpleEntry(k3, v3)});
    }
}
