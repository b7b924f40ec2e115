/*
 * Builds 300 ms horizontal slide animations whose distance equals the container's current width.
 * Outgoing animations start at the view's position and end one width away; incoming ones start one
 * width away and end in place.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimationFactory implements AnimationFactory {
    public SlideAnimationFactory() {
    }

    @Override
    public Animation slideOutLeft(ViewGroup container, View view) {
        // The width is read at call time, so a container that is not yet laid out gives width 0
        // and no visible motion. For example, width 1080 moves the view from 0 to -1080.
        TranslateAnimation animation = new TranslateAnimation(0.0F, -container.getWidth(), 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

    @Override
    public Animation slideInRight(ViewGroup container, View view) {
        TranslateAnimation animation = new TranslateAnimation(container.getWidth(), 0.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

    @Override
    public Animation slideOutRight(ViewGroup container, View view) {
        TranslateAnimation animation = new TranslateAnimation(0.0F, container.getWidth(), 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

    @Override
    public Animation slideInLeft(ViewGroup container, View view) {
        TranslateAnimation animation = new TranslateAnimation(-container.getWidth(), 0.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        return animation;
    }

}
