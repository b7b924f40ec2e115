package unnamed;

/** Ends a shown immersive guide once its time is up. */
public final class GuideTaskRunnable implements Runnable {
    public final ImmersiveGuideManager.GuideCallback callback;
    public final LottieGuideRenderer.GuideAnimationInfo guide;

    public GuideTaskRunnable(ImmersiveGuideManager.GuideCallback callback, LottieGuideRenderer.GuideAnimationInfo guide) {
        this.callback = callback;
        this.guide = guide;
    }

    @Override
    public void run() {
        callback.onGuideShow(guide);
    }
}
