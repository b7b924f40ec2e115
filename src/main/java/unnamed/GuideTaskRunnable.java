/*
 * Empty abstract Runnable base, used as the timer task that DelayedGuideTask posts.
 */
package unnamed;

public abstract class GuideTaskRunnable implements Runnable {
}
