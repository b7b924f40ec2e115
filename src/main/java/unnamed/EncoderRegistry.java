/*
 * Keeps an ordered list of encoders keyed by data class. A lookup returns the first encoder
 * registered for the requested class or for one of its supertypes. Both methods lock the registry,
 * so adds and lookups may run on different threads.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<EncoderEntry<?>> encoders = new ArrayList();

    public synchronized <Z> void add(@NonNull Class<Z> cls, @NonNull Encoder<Z> encoder) {
        this.encoders.add(new EncoderEntry(cls, encoder));
    }

    @Nullable
    public synchronized <Z> Encoder<Z> getEncoder(@NonNull Class<Z> cls) {
        int size = this.encoders.size();
        // The search runs in insertion order, so an earlier entry for a supertype shadows a later
        // entry for a subclass. The method returns null when nothing matches.
        for (int i = 0; i < size; i++) {
            EncoderEntry encoderEntry = (EncoderEntry) this.encoders.get(i);
            if (encoderEntry.handles(cls)) {
                return encoderEntry.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry<T> {
        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        public boolean handles(@NonNull Class<?> cls) {
            // For example, an entry for Object handles every class, and an entry for Bitmap
            // handles only Bitmap and its subclasses.
            return this.dataClass.isAssignableFrom(cls);
        }
    }
}
