package com.amap.bundle.immersiverender.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.services.network.FeedCardInfo;

import java.util.List;

/**
 * The arc dial of a feed card's gesture bar: its degree marks on a half ring, turned by the target
 * angle, with a pointer on the side the finger moves to.
 */
public class IRRotateArcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    public List<FeedCardInfo.DialMark> degreesInfo;
    public float targetAngle;
    public float direction;

    public IRRotateArcView(Context context) {
        this(context, null);
    }

    public IRRotateArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setDegressInfo(List<FeedCardInfo.DialMark> degreesInfo) {
        this.degreesInfo = degreesInfo;
        targetAngle = 0;
        invalidate();
    }

    public void setTargetAngle(float angle) {
        targetAngle = angle;
        invalidate();
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (degreesInfo == null) {
            return;
        }
        float r = Math.min(getWidth() / 2f, getHeight()) - 8;
        ring.set(getWidth() / 2f - r, getHeight() - r, getWidth() / 2f + r, getHeight() + r);
        for (FeedCardInfo.DialMark mark : degreesInfo) {
            paint.setStyle(mark.type == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawArc(ring, 180 + mark.start - targetAngle, Math.max(1, mark.end - mark.start), mark.type == 1, paint);
        }
        if (direction != 0) {
            float x = getWidth() / 2f + Math.signum(direction) * r / 2;
            canvas.drawCircle(x, getHeight() - r, 6, paint);
        }
    }
}
