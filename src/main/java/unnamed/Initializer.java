package unnamed;

import android.content.Context;

/**
 * Contract for a component that sets itself up from a Context.
 */
public interface Initializer {
	/**
	 * Initialize the component with the context
	 * 
	 * @param context
	 *            the context
	 */
	void init(Context context);

}
