package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Where a layer lives: its context and the main view layer that shows it.
 */
public class LayerContext {
    private final Context context;
    private final ViewGroup container;

    public LayerContext(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
