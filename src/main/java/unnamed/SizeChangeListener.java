/*
 * Callback for a size change, given a center point and previous dimensions.
 */
package unnamed;

public interface SizeChangeListener {
    void onSizeChanged(float centerX, float centerY, int oldWidth, int oldHeight);
}
