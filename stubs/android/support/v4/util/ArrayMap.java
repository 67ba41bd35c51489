// Stand-in for the Android support library's ArrayMap, which transitionseverywhere uses, also as a
// java.util.Map.
package android.support.v4.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the support ArrayMap, equals and hashCode are not overridden, so maps compare by
 * identity.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    public ArrayMap() {
    }

    public ArrayMap(SimpleArrayMap<K, V> other) {
        map.putAll(other.map);
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> other) {
        map.putAll(other);
    }

    @Override
    public Set<K> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<V> values() {
        return map.values();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
