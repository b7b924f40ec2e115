package com.airbnb.lottie.lite;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the "lite" Lottie fork's animation view (the library can't be had): it keeps the
 * animation it was given and whether it plays, and draws nothing of it. A non-looping animation
 * counts as playing until cancelled.
 */
public class LottieAnimationView extends ImageView {
    private String animation;
    private String imageAssetsFolder;
    private LottieComposition composition;
    private boolean cacheComposition;
    private boolean loop;
    private boolean animating;
    private float progress;
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setImageAssetsFolder(String folder) {
        this.imageAssetsFolder = folder;
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
    }

    public void setCacheComposition(boolean cacheComposition) {
        this.cacheComposition = cacheComposition;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void playAnimation() {
        animating = true;
    }

    public void cancelAnimation() {
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        listeners.add(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        listeners.remove(listener);
    }
}
