// Stand-in for the Android support library's SimpleArrayMap, which transitionseverywhere uses: an
// insertion-ordered map whose entries are also reached by index, kept in the framework's ArrayMap.
package android.support.v4.util;

/**
 * equals and hashCode are identity here, unlike the library, which compares contents.
 */
public class SimpleArrayMap<K, V> {

    final android.util.ArrayMap<K, V> map = new android.util.ArrayMap<>();

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }

    public V remove(Object key) {
        return map.remove(key);
    }

    public V removeAt(int index) {
        return map.removeAt(index);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public K keyAt(int index) {
        return map.keyAt(index);
    }

    public V valueAt(int index) {
        return map.valueAt(index);
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }
}
