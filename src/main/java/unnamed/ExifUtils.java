/*
 * Copies the flash state reported by a camera capture result into an ExifData builder; no other
 * field is set.
 */
package unnamed;

import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.utils.ExifData;

/** Populates ExifData from a CameraCaptureResult. */
public final class ExifUtils {

    public static void populateExifData(
            CameraCaptureResult result, ExifData.Builder builder) {
        builder.setFlashState(result.getFlashState());
    }
}
