// Stands in for a missing part of the meeting SDK: builds the parameter map of a service-hub action from keys and values, in order.
package us.zoom.proguard;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ZoomAppParams {
    private ZoomAppParams() {
    }

    // Arguments alternate key, value; a value may be null.
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(Object... keysAndValues) {
        Map<K, V> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
