package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for CameraX's opt-in marker of ImageProxy.getImage(). */
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {
}
