/*
 * Draws a row of dial marks, as lines or dots, along the view's vertical center, shifted left by
 * the target progress. The width is split into 108 units, and a mark's start and end minus
 * targetProgress, times the unit width, give its x. A white gradient, brightest in the middle,
 * fades toward both edges. setDegreesInfo replaces the marks and resets progress to -1;
 * setTargetProgress moves them; both redraw.
 */
package com.amap.bundle.immersiverender.ui.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.amap.api.services.network.FeedCardInfo;

import java.util.List;

public class IRMotionLineView extends View {
    public static final int[] GRADIENT_COLORS = {Color.parseColor("#55FFFFFF"),Color.parseColor("#FFFFFFFF"),Color.parseColor("#55FFFFFF")};
    public static final float[] GRADIENT_POSITIONS = {0f,0.5f,1f};
    public List<FeedCardInfo.DialMark> degreesInfo;
    public Paint paint;
    /**
     * At -1, marks shift one unit right of their raw positions; for example, start 0 draws at x =
     * one unit.
     */
    public float targetProgress = -1;

    public IRMotionLineView(Context context) {
        super(context);
        initPaint();
    }

    public IRMotionLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public IRMotionLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no marks, the canvas is cleared and nothing is drawn.
        if (degreesInfo == null || degreesInfo.size() == 0) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
        }
        int cy = getMeasuredHeight() / 2 ;
        // On a 540 px wide view, one unit is 5 px.
        float coordinateUnit = getMeasuredWidth() / 108f;

        // Rebuilt on every draw from the current width, so the gradient always spans the full
        // view.
        LinearGradient shader = new LinearGradient(0, cy, getMeasuredWidth(), cy,
              GRADIENT_COLORS, GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        for (int i = 0; i < degreesInfo.size(); i++) {
            FeedCardInfo.DialMark degreeInfo = degreesInfo.get(i);
            float startEdge = degreeInfo.start;
            float endEdge = degreeInfo.end;

            // For example, width 540, start 20 and progress 10 give x = (20 - 10) * 5 = 50; marks
            // before the progress land at negative x, off the left edge.
            int lineStartX = (int) ((startEdge - targetProgress) * coordinateUnit);
            int lineEndX = (int) ((endEdge - targetProgress) * coordinateUnit);
            // Type 1 draws an 8 px radius dot at the start point; any other type draws a 4 px
            // stroke from start to end.
            if (degreeInfo.type == 1) {
                //表示为点
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(lineStartX, cy, 8, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(lineStartX, cy, lineEndX, cy, paint);
            }
        }
    }

    public void setDegreesInfo(List<FeedCardInfo.DialMark> degreesInfo) {
        this.targetProgress = -1;
        this.degreesInfo = degreesInfo;
        invalidate();
    }

    public void setTargetProgress(float targetProgress) {
        this.targetProgress = targetProgress;
        invalidate();
    }
}
