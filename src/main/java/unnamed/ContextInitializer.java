/*
 * Deprecated contract that receives a context and a configuration loader for initialisation.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface ContextInitializer {
	void initialize(@NonNull Context context, @NonNull ConfigLoader configLoader);
}
