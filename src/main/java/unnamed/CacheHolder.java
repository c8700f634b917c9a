/*
 * Keeps an optional LruCache whose bound follows mode and size. updateCache should run after
 * either field changes, and clearCache empties whatever cache is current without replacing it.
 */
package unnamed;

import androidx.collection.LruCache;

public final class CacheHolder {
    public int mode;
    public int size;
    public Object cache;

    public final void clearCache() {
        Object obj = this.cache;
        // A null cache, as in modes that use none, is skipped.
        if (((LruCache) obj) != null) {
            ((LruCache) obj).evictAll();
        }
    }

    // Mode 2 uses a cache bounded by size, modes 1 and 3 an unbounded one, other modes none.
    public final void updateCache() {
        LruCache newCache;
        int i = this.mode;
        if (i != 2) {
            if (i == 3 || i == 1) {
                Object obj = this.cache;
                // An existing unbounded cache is kept with its entries, so calling this again in
                // mode 1 or 3 loses nothing.
                if (((LruCache) obj) != null && ((LruCache) obj).maxSize() == Integer.MAX_VALUE) {
                    return;
                }
                newCache = new LruCache(Integer.MAX_VALUE);
            } else {
                newCache = null;
            }
        } else {
            int i2 = this.size;
            // A size of zero or below throws before the current cache is touched.
            if (i2 <= 0) {
                throw new IllegalArgumentException();
            }
            Object obj2 = this.cache;
            if (((LruCache) obj2) != null && ((LruCache) obj2).maxSize() == i2) {
                return;
            }
            newCache = new LruCache(i2);
        }
        // Replacing the cache drops every entry of the old one; modes other than 1, 2 and 3 leave
        // null here.
        this.cache = newCache;
    }
}
