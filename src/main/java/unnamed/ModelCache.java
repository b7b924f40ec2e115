/*
 * Caches resources keyed by a model together with a width and height, using pooled ModelKey
 * objects so that lookups reuse keys. put hands its key to the LruCache, which returns it to the
 * pool on eviction. get borrows a key only for the lookup. Equality and hashing combine all three
 * fields, so the same model at another size is a separate entry.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Queue;

public class ModelCache<A, B> {
    public final LruCache<ModelKey<A>, B> cache;

    public ModelCache(long sizeBytes) {
        cache = new LruCache<ModelKey<A>, B>(sizeBytes) {
            @Override
            public void onItemEvicted(@NonNull ModelKey<A> key, @Nullable B item) {
                // Evicted keys go back to the pool so that obtain can reuse them.
                key.recycle();
            }
        };
    }

    public void put(A model, int width, int height, B resource) {
        ModelKey<A> key = ModelKey.obtain(model, width, height);
        cache.put(key, resource);
    }

    @Nullable
    public B get(A model, int width, int height) {
        ModelKey<A> key = ModelKey.obtain(model, width, height);
        B result = cache.get(key);
        // The lookup key was only compared against, so it goes back to the pool immediately.
        key.recycle();
        return result;
    }

    @VisibleForTesting
    public static final class ModelKey<A> {
        public static final Queue<ModelKey<?>> KEY_POOL = ByteSizeUtil.createQueue(0);
        public int width;
        public int height;
        public A model;

        public static <A> ModelKey<A> obtain(A model, int width, int height) {
            ModelKey<A> key;
            // The pool is static and shared by every cache, so polls and offers synchronize on it.
            // An empty pool yields null, and a new key is created.
            synchronized (KEY_POOL) {
                key = (ModelKey<A>) KEY_POOL.poll();
            }
            if (key == null) {
                key = new ModelKey<>();
            }
            key.init(model, width, height);
            return key;
        }

        public final void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void recycle() {
            synchronized (KEY_POOL) {
                KEY_POOL.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean rst = false;
            if (o instanceof ModelKey) {
                ModelKey<?> other = (ModelKey<?>) o;
                rst = this.width == other.width
                        && this.height == other.height
                        && this.model.equals(other.model);
            }
            return rst;
        }

        @Override
        public int hashCode() {
            // Example: height 2, width 3 and a model hash of 5 give 2, then 31*2+3=65, then
            // 31*65+5=2020.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }
}
