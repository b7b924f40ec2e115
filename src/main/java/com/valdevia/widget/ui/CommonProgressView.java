/*
 * Draws one stroked arc whose start angle and sweep are driven by an ObjectAnimator through two
 * Property objects. Each property setter stores its value and invalidates, so onDraw repaints with
 * the latest angles. init reads the styled attributes first, then builds the paint, then builds
 * the animator for the chosen type, so the attributes must be set before setupAnimator runs. The
 * repeating type starts and stops itself on attach, detach and visibility changes. The rotation
 * type is only stopped automatically and has to be started by calling startAnimation.
 */
package com.valdevia.widget.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.autonavi.minimap.common.R;

/**
 * 通用进度圈组件，支持repeating和rotation两种动画
 * 支持自定义各项组件属性
 */
public class CommonProgressView extends View {
    /**
     * 两种进度圈动画类型
     */
    public static final class ProgressType {
        public static final int ROTATION = 0;//旋转
        public static final int REPEATING = 1;//重复
    }
    public Paint paint;
    public RectF arcBounds;

    public float startSweep;
    public float endSweep;
    public float startAngle;
    public float endAngle;
    public int progressColor;
    public float strokeWidth;
    public float currentStartAngle;
    public float currentSweepAngle;
    public int progressType = ProgressType.REPEATING;
    public ObjectAnimator animator;

    /**
     * Lets the animator read and write currentSweepAngle. Because get and set are overridden, the
     * name string is only a label and is never used for reflection.
     */
    public Property<CommonProgressView, Float> sweepProperty = new Property<CommonProgressView, Float>(Float.class, "arc") {

        @Override
        public Float get(CommonProgressView object) {
            return object.getCurrentSweepAngle();
        }

        @Override
        public void set(CommonProgressView object, Float value) {
            object.setCurrentSweepAngle(value);
        }
    };

    /**
     * Same as sweepProperty, but for currentStartAngle.
     */
    public Property<CommonProgressView, Float> startAngleProperty = new Property<CommonProgressView, Float>(Float.class, "startAngel") {

        @Override
        public Float get(CommonProgressView object) {
            return object.getCurrentStartAngle();
        }

        @Override
        public void set(CommonProgressView object, Float value) {
            object.setCurrentStartAngle(value);
        }
    };

    public CommonProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public CommonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        // Without attrs every float field stays 0 and the color stays 0 (fully transparent), so a
        // view built from a Context alone draws nothing visible until these fields are set.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProgressView);
            if (typedArray != null) {
                startSweep = typedArray.getFloat(R.styleable.CommonProgressView_start_sweep, 38f);
                endSweep = typedArray.getFloat(R.styleable.CommonProgressView_end_sweep, 248f);
                startAngle = typedArray.getFloat(R.styleable.CommonProgressView_start_angel, 270f);
                // The default is 990, which is 270 plus two full turns, so one repeating cycle
                // ends at the same visual position it started from and the restart shows no jump.
                endAngle = typedArray.getFloat(R.styleable.CommonProgressView_end_angel, 360f * 2 + 270f);
                progressColor = typedArray.getColor(R.styleable.CommonProgressView_progress_color, 0xff4287ff);
                strokeWidth = typedArray.getDimension(R.styleable.CommonProgressView_progress_stroke_width, getResources().getDimension(R.dimen.progress_stroke_width));
                progressType = typedArray.getInt(R.styleable.CommonProgressView_progress_type,ProgressType.REPEATING);
                typedArray.recycle();
            }
        }

        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);

        arcBounds = new RectF();

        setupAnimator();
    }

    public final void setupAnimator() {
        switch (progressType){
            case ProgressType.REPEATING:
                initRepeatingAnimator();
                break;
            case ProgressType.ROTATION:
                createRotationAnimator();
                break;
        }
    }

    public final void createRotationAnimator() {
        // Shows a full ring until the animator writes its first value, since this type is never
        // started automatically.
        currentSweepAngle = 360f;
        PropertyValuesHolder sweepHolder = PropertyValuesHolder.ofFloat(sweepProperty, startSweep, endSweep, startSweep);
        // The keyframes sit at fractions 0, 0.5 and 1. With the defaults the arc start moves 270
        // to 990 (two turns) in the first second and 990 to 1350 (one turn) in the next, and 1350
        // mod 360 is 270, so the default restart lines up.
        PropertyValuesHolder angleHolder = PropertyValuesHolder.ofFloat(startAngleProperty,startAngle, endAngle, endAngle + 360f);
        animator = ObjectAnimator.ofPropertyValuesHolder(this, sweepHolder, angleHolder);
        animator.setInterpolator(new SymmetricDecelerateInterpolator());
        animator.setDuration(2000L);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Applies the accelerate-decelerate curve to each half separately, so the motion also eases to
     * a stop at the midpoint keyframe. For example, t=0.25 gives 0.25, t=0.5 gives 0.5 and t=0.75
     * gives 0.75.
     */
    public static class SymmetricDecelerateInterpolator extends AccelerateDecelerateInterpolator {
        @Override
        public float getInterpolation(float t) {
            if (t > 0.5) {
                return super.getInterpolation(t * 2 - 1f) / 2f + 0.5f;
            } else {
                return super.getInterpolation(t * 2) / 2f;
            }
        }
    }

    public final void initRepeatingAnimator() {
        // With the defaults the sweep goes 38 to 248 and back to 38, while the start angle
        // advances 270 to 990 in each 1000 ms cycle.
        animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(sweepProperty, startSweep, endSweep, startSweep),
                PropertyValuesHolder.ofFloat(startAngleProperty, startAngle, endAngle));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000L);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public final boolean isRepeatingType() {
        return progressType == ProgressType.REPEATING;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the repeating type starts here, and only when the view itself is visible.
        if (isRepeatingType() && getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets the oval by strokeWidth on every side so the centred stroke is not clipped. For
        // example, a 100 px view with a 4 px stroke gives an oval from 4 to 96.
        arcBounds.left = arcBounds.top = strokeWidth;
        arcBounds.right = getWidth() - strokeWidth;
        arcBounds.bottom = getHeight() - strokeWidth;
        canvas.drawArc(arcBounds, currentStartAngle, currentSweepAngle, false, paint);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The visibility passed in belongs to changedView, which may be an ancestor, so the view's
        // own visibility is checked before starting.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else if (getVisibility() == VISIBLE && isRepeatingType()) {
           startAnimation();
        }
    }

    public void startAnimation() {
        // Returning early keeps a running animation from jumping back to its first frame.
        if(animator.isStarted()) {
            return;
        }

        animator.start();
    }

    public void stopAnimation() {
        // cancel leaves the arc at whatever angles it last reached.
        animator.cancel();
    }

    public void setCurrentStartAngle(float currentStartAngle) {
        this.currentStartAngle = currentStartAngle;
        // invalidate schedules a redraw, so every animator frame is drawn.
        invalidate();
    }

    public float getCurrentStartAngle() {
        return currentStartAngle;
    }

    public float getCurrentSweepAngle() {
        return currentSweepAngle;
    }

    public void setCurrentSweepAngle(float currentSweepAngle) {
        this.currentSweepAngle = currentSweepAngle;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls that do not change the visibility are ignored.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);

            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimation();
            } else if (isRepeatingType() && getWindowToken() != null) {
                startAnimation();
            }
        }
    }
}
