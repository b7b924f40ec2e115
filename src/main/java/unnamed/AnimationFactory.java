package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * The animations of a page transition in a container: the old page leaving, the new one entering.
 */
public interface AnimationFactory {
    Animation slideOutLeft(ViewGroup container, View view);

    Animation slideInRight(ViewGroup container, View view);

    Animation slideOutRight(ViewGroup container, View view);

    Animation slideInLeft(ViewGroup container, View view);
}
