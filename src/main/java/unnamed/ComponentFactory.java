/*
 * Declares one method that builds a Component from a Context and a listener.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ComponentFactory {
    @NonNull
    Component create(@NonNull Context context, @NonNull Component.Listener listener);
}
