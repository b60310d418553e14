/*
 * Builds a one-entry map by wrapping the pair in a SimpleEntry and passing it to
 * EntryMapFactory.ofEntries.
 */
package app.video;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapOfOne {
    public static Map ofOnePair(Object k, Object v) {
        return EntryMapFactory.ofEntries(
                new Map.Entry[]{
                        new AbstractMap.SimpleEntry(k, v)});
    }
}
