package app.video;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a map from entries, like Map.ofEntries, keeping their order. */
public final class EntryMapFactory {
    private EntryMapFactory() {
    }

    public static Map ofEntries(Map.Entry[] entries) {
        Map map = new LinkedHashMap();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
