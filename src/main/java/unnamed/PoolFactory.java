/*
 * Builds androidx Pools.Pool instances that create objects on demand and reset them when they are
 * returned. Every factory method ends in createPool, which wraps a backing pool in FactoryPool
 * together with a Creator and a Resetter. acquire takes a pooled object or creates a new one.
 * release resets the object and hands it back. Poolable objects get their recycled flag cleared on
 * acquire and set on release.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory {
    /**
     * Shared no-op resetter. getNoOpResetter casts it to any T, which works because reset never
     * touches the instance.
     */
    public static final PoolFactory.Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {

        public void reset(@NonNull Object instance) {
        }
    };

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        // Uses a synchronized backing pool. Lists are cleared on release, so every acquire sees an
        // empty list.
        return createPool(new Pools.SynchronizedPool(maxPoolSize), new Creator<List<T>>() {

            @NonNull
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {

            public void reset(@NonNull List<T> list) {
                list.clear();
            }
        });
    }

    /**
     * Poolable objects get the no-op resetter, so their only state change on release is the
     * recycled flag set by FactoryPool.
     */
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPoolable(int maxPoolSize, @NonNull Creator<T> creator) {
        return createPoolable(new Pools.SynchronizedPool(maxPoolSize), creator);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPoolable(@NonNull Pools.Pool<T> pool, @NonNull Creator<T> creator) {
        return createPool(pool, creator, getNoOpResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull Creator<T> creator, @NonNull Resetter<T> resetter) {
        return new FactoryPool(pool, creator, resetter);
    }

    @NonNull
    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NOOP_RESETTER;
    }

    public interface Creator<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        PoolStateHolder getStateHolder();
    }

    public interface Resetter<T> {
        void reset(@NonNull T instance);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Creator<T> creator;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Creator<T> creator, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.creator = creator;
            this.resetter = resetter;
        }

        public T acquire() {
            // The backing pool returns null when it is empty, and the creator then supplies a
            // fresh instance.
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.creator.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    instance.getClass().toString();
                }
            }
            // Reused and newly created instances are both marked as not recycled.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().setRecycled(false);
            }
            return instance;
        }

        /**
         * The flag is set and the instance reset before it goes back to the backing pool. The
         * result is that pool's answer, which is false when the pool is full and the instance is
         * not kept.
         */
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().setRecycled(true);
            }
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }
}
