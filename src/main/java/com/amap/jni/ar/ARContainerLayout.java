package com.amap.jni.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The AR engine's render container: a surface view whose surface life goes to the engine.
 */
public class ARContainerLayout extends FrameLayout implements SurfaceHolder.Callback {
    private final AMapAREngine engine;
    private SurfaceView renderView;
    private boolean msaa;

    public ARContainerLayout(Context context, AMapAREngine engine) {
        super(context);
        this.engine = engine;
    }

    public void attachRenderView(boolean openMsaa) {
        msaa = openMsaa;
        renderView = new SurfaceView(getContext());
        renderView.getHolder().addCallback(this);
        addView(renderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public SurfaceView getRenderView() {
        return renderView;
    }

    public boolean isMsaa() {
        return msaa;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        engine.onSurfaceCreated(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        engine.onSurfaceChanged(holder.getSurface(), width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        engine.onSurfaceDestroy(holder.getSurface());
    }

    /** A picture of the container as drawn; the engine's GL frame is not in it. */
    public Bitmap getBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public void destroy() {
        if (renderView != null) {
            renderView.getHolder().removeCallback(this);
            removeView(renderView);
            renderView = null;
        }
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
