package com.valdevia.liveness.detect.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * A round outline, so the camera preview shows as a circle.
 */
class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(0, 0, view.width, view.height)
    }
}
