/*
 * Keeps an ordered list of entries, each pairing a model class and a data class with a factory,
 * and turns matching entries into loaders on request. Lookups walk the list in order, build one
 * loader per matching entry through its factory, and combine several results into one
 * MultiGenericLoader. Factories receive this registry and may look up loaders themselves. Java's
 * synchronized methods are reentrant, so the inUse set is shared by those nested calls on one
 * thread, and it keeps an entry from being built inside its own build. Registration order decides
 * which loaders come first.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the registered loader factories and builds loaders for a model class and data class.
 */
public class GenericLoaderRegistry {
    /**
     * Shared loader returned when recursion hid every candidate; it handles no model and builds no
     * result.
     */
    public static final GenericLoader<Object, Object> EMPTY_MODEL_LOADER =
            new EmptyModelLoader();
    /**
     * Pool handed to every MultiGenericLoader this registry creates.
     */
    public final Pools.Pool<List<Throwable>> listPool;
    public final List<Entry<?, ?>> entries = new ArrayList<>();
    /**
     * Entries currently being built further up the call stack; lookups skip an entry in this set
     * until its build returns.
     */
    public final Set<Entry<?, ?>> inUse = new HashSet<>();
    /**
     * Combines two or more matching loaders in getLoader.
     */
    public final MultiModelLoaderFactory factory;

    public GenericLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> listPool) {
        this(listPool, DEFAULT_FACTORY);
    }

    @NonNull
    public static <Model, Data> GenericLoader<Model, Data> emptyModelLoader() {
        return (GenericLoader<Model, Data>) EMPTY_MODEL_LOADER;
    }

    /**
     * Returns one loader per entry whose model class is a supertype of modelClass, in registration
     * order and regardless of data class; entries now in inUse are left out.
     */
    @NonNull
    public synchronized <Model> List<GenericLoader<Model, ?>> getModelLoaders(
            @NonNull Class<Model> modelClass) {
        try {
            List<GenericLoader<Model, ?>> loaders = new ArrayList<>();
            for (Entry<?, ?> entry : entries) {
                // Skip entries that are already being built further up the chain,
                // so that recursive loader creation cannot loop forever.
                if (inUse.contains(entry)) {
                    continue;
                }

                if (entry.handlesModel(modelClass)) {
                    // Marking the entry before building stops a factory that asks for model
                    // loaders from rebuilding this same entry.
                    inUse.add(entry);
                    loaders.add(this.<Model, Object>build(entry));
                    inUse.remove(entry);
                }
            }
            return loaders;
        } catch (Throwable t) {
            // A failure can leave entries marked from any nesting depth, so the whole set is
            // emptied before rethrowing; otherwise later lookups would silently skip those
            // entries.
            inUse.clear();
            throw t;
        }
    }

    public synchronized <Model, Data> void append(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull GenericLoaderFactory<? extends Model, ? extends Data> factory) {
        add(modelClass, dataClass, factory, true /*append*/);
    }

    public final <Model, Data> void add(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull GenericLoaderFactory<? extends Model, ? extends Data> factory,
            boolean append) {
        Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
        // Index 0 puts the entry ahead of all earlier ones, so its loader is tried first: on a
        // list [A, B], adding C with append false gives [C, A, B], and with append true gives [A,
        // B, C].
        entries.add(append ? entries.size() : 0, entry);
    }

    /**
     * Asks the entry's factory for a loader and passes this registry, so the factory can request
     * the loaders it wraps; the cast is unchecked.
     */
    @NonNull
    public final <Model, Data> GenericLoader<Model, Data> build(@NonNull Entry<?, ?> entry) {
        GenericLoader<?, ?> loader = entry.factory.build(this);
        Guards.checkNotNull(loader);
        return (GenericLoader<Model, Data>) loader;
    }

    /**
     * Builds loaders for every entry that handles both classes. With entry A for String to
     * InputStream and entry B for Object to InputStream, a request for String and InputStream
     * matches both and returns them wrapped in one MultiGenericLoader, in the order A, B.
     */
    @NonNull
    public synchronized <Model, Data> GenericLoader<Model, Data> getLoader(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass) {
        try {
            List<GenericLoader<Model, Data>> loaders = new ArrayList<>();
            // Records whether a nested build hid some entry, which turns an empty result into the
            // empty loader instead of an exception.
            boolean ignoredAnyEntries = false;
            for (Entry<?, ?> entry : entries) {
                // Skip entries that are already being built further up the chain,
                // so that recursive loader creation cannot loop forever.
                if (inUse.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }

                if (entry.handles(modelClass, dataClass)) {
                    inUse.add(entry);
                    loaders.add(this.<Model, Data>build(entry));
                    inUse.remove(entry);
                }
            }

            if (loaders.size() > 1) {
                return factory.build(loaders, listPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else if (ignoredAnyEntries) {
                // We ignored something recursive and we found no valid loaders. That's an expected failure
                // case that simply means we couldn't actually find any working loaders. Return to allow
                // the recursive loader to handle this case.
                return emptyModelLoader();
            } else {
                // No entry matched and none was hidden, so this pair of classes has no registered
                // loader.
                throw new ComponentRegistry.NoLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable t) {
            inUse.clear();
            throw t;
        }
    }

    /**
     * Lists the distinct data classes of entries that accept modelClass, in first-seen order,
     * without building loaders or consulting inUse.
     */
    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> dataClasses = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            if (!dataClasses.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
                dataClasses.add(entry.dataClass);
            }
        }
        return dataClasses;
    }

    @VisibleForTesting
    public GenericLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> listPool,
                                 @NonNull MultiModelLoaderFactory factory) {
        this.listPool = listPool;
        this.factory = factory;
    }

    /**
     * Matching uses assignability, so an entry registered for Object accepts every model class.
     */
    public static class Entry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final GenericLoaderFactory<? extends Model, ? extends Data> factory;

        public Entry(
                @NonNull Class<Model> modelClass,
                @NonNull Class<Data> dataClass,
                @NonNull GenericLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            // The requested data class must be the entry's data class or a subtype of it.
            return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }

        public boolean handlesModel(@NonNull Class<?> modelClass) {
            return this.modelClass.isAssignableFrom(modelClass);
        }
    }

    public static class EmptyModelLoader implements GenericLoader<Object, Object> {
        @Nullable
        @Override
        public GenericLoader.LoadResult<Object> buildLoadResult(@NonNull Object obj, int width, int height,
                                                     @NonNull LoadOptions options) {
            return null;
        }

        @Override
        public boolean handles(@NonNull Object obj) {
            return false;
        }
    }

    /**
     * Default combiner used by the single-argument constructor.
     */
    public static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();

    /**
     * Combines several loaders into one {@link MultiGenericLoader}.
     */
    public static class MultiModelLoaderFactory {

        @NonNull
        public <Model, Data> MultiGenericLoader<Model, Data> build(
                @NonNull List<GenericLoader<Model, Data>> loaders,
                @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            return new MultiGenericLoader<>(loaders, throwableListPool);
        }
    }
}
