/*
 * Builds a one-entry map by wrapping the pair in a SimpleEntry and passing it to
 * EntryMapFactory.ofEntries.
 */
package app.video;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapOfOneAlt2 {
    public static Map ofOnePairAlt2(Object k, Object v) {
        return EntryMapFactory.ofEntries(
                new Map.Entry[]{
                        new AbstractMap.SimpleEntry(k, v)});
    }
}
