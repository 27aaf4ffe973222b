/*
 * Reuses objects. obtain takes the most recently recycled item, or calls create when none is free.
 * recycle keeps an item unless it is already in the free list. The optional callback's onError
 * runs on every obtained item, and onResult runs on each accepted recycled item.
 */
package alnovio;

import java.util.ArrayList;

abstract class ObjectPool<T> {
    private final ArrayList<T> freeItems;
    private final PoolCallback<T> callback;

    public ObjectPool(int initialSize, PoolCallback<T> callback) {
        freeItems = new ArrayList<>(initialSize);
        this.callback = callback;
    }

    public T obtain() {
        T result;
        if (freeItems.isEmpty()) {
            result = create();
        } else {
            result = freeItems.remove(freeItems.size() - 1);
        }
        if (callback != null) {
            callback.onError(result);
        }
        return result;
    }

    public void recycle(T item) {
        // contains compares with equals, so recycling the same item twice is ignored.
        if (!freeItems.contains(item)) {
            if (callback != null) {
                callback.onResult(item);
            }
            freeItems.add(item);
        }
    }

    protected abstract T create();
}
