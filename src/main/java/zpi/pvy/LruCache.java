package zpi.pvy;

import java.util.LinkedHashMap;
import java.util.Map;

/** Bounded cache of the string-decryption helpers: keeps the most recently used entries. */
public class LruCache<K, V> {
    private final Map<K, V> map;

    public LruCache(int capacity) {
        // Access order is on, so get moves an entry to the newest end and eviction drops the least
        // recently used.
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each insert. A capacity of 0 keeps nothing.
                return size() > capacity;
            }
        };
    }

    /**
     * Synchronized even for reads, because get in access order changes the map.
     */
    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
