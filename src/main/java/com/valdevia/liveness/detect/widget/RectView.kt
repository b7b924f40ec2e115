/*
 * Draws a detection box as four rounded corner brackets, with a filled tab above its top-left
 * corner. The tab shows the confidence to three decimals, the box size and its coordinates. The
 * constructor reads the box, color, text size, padding, corner radius and bracket length from XML
 * attributes, and measures the tab's text height once. The setters only store values and never
 * call invalidate(), so a caller must request a redraw to see them. onDraw reuses preallocated
 * RectF and Rect objects for the arcs and the tab.
 */
package com.valdevia.liveness.detect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valdevia.liveness.detect.R
import java.text.DecimalFormat

class RectView : View {
    private lateinit var boundingBox:RectF
    private var confidence: Float = 0.toFloat()
    private lateinit var paint:Paint
    private var color: Int = 0
    private var decimalFormat = DecimalFormat("0.000")
    private var topLeftArc = RectF()
    private var topRightArc = RectF()
    private var bottomLeftArc = RectF()
    private var bottomRightArc = RectF()
    private var labelRect = Rect()
    /**
     * First holds the measured bounds of the sample text, then onDraw overwrites it with the text
     * position; textWidth and textHeight keep the measured size.
     */
    private var textRect = Rect()
    private var textPadding: Int = 0
    private var radius = 0f
    private var lineLength = 0f

    private var textWidth: Int = 0
    private var textHeight: Int = 0

    fun setColor(color: Int) {
        this.color = color
        paint.color = this.color
    }

    fun setConfidence(confidence: Float) {
        this.confidence = confidence
    }

    fun setX1(x1:Int) {
        boundingBox.left = x1.toFloat()
    }

    fun setX2(x2:Int) {
        boundingBox.right = x2.toFloat()
    }

    fun setY1(y1:Int) {
        boundingBox.top = y1.toFloat()
    }

    fun setY2(y2:Int) {
        boundingBox.bottom = y2.toFloat()
    }

    /**
     * The shorter constructors pass null attributes and style 0, so every attribute takes its
     * default below: a red box at 0,0,0,0, text size 50, padding 8, radius 5 and bracket length
     * 45, all in pixels.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectView)
        val x1 = typedArray.getInt(R.styleable.RectView_x1, 0)
        val y1 = typedArray.getInt(R.styleable.RectView_y1, 0)
        val x2 = typedArray.getInt(R.styleable.RectView_x2, 0)
        val y2 = typedArray.getInt(R.styleable.RectView_y2, 0)
        color = typedArray.getColor(R.styleable.RectView_color, Color.RED)
        val textSize = typedArray.getDimension(R.styleable.RectView_textSize, 50f)
        textPadding = typedArray.getDimensionPixelOffset(R.styleable.RectView_textPadding, 8)
        radius = typedArray.getDimension(R.styleable.RectView_radius, 5f)
        lineLength = typedArray.getDimension(R.styleable.RectView_lineLength, 45f)
        typedArray.recycle()

        boundingBox = RectF(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        paint.textSize = textSize
        // Tab height comes once from a five-character sample matching the "0.000" format; onDraw
        // reuses it.
        paint.getTextBounds("0.789", 0, 5, textRect)
        textWidth = textRect.width()
        textHeight = textRect.height()
    }

    /**
     * Each corner is a segment along one side from lineLength to radius, a quarter arc in a square
     * of side 2*radius, and a segment from radius to lineLength along the other side. With
     * left=top=100, radius 5 and lineLength 45, the top-left bracket runs along x=100 from y=145
     * to 105, arcs inside 100..110, and runs along y=100 from x=105 to 145.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The previous pass ended with FILL style and white paint, so both are reset before the
        // outlines are drawn.
        paint.style = Paint.Style.STROKE

        paint.color = color

        //左上
        canvas.drawLine(boundingBox.left, boundingBox.top + lineLength, boundingBox.left, boundingBox.top + radius, paint)
        topLeftArc.left = boundingBox.left
        topLeftArc.top = boundingBox.top
        topLeftArc.right = boundingBox.left + radius * 2
        topLeftArc.bottom = boundingBox.top + radius * 2
        // Angles run clockwise from 3 o'clock, so 180 to 270 is the quarter from the left edge up
        // to the top edge.
        canvas.drawArc(topLeftArc, 180f, 90f, false, paint)
        canvas.drawLine(boundingBox.left + radius, boundingBox.top, boundingBox.left + lineLength, boundingBox.top, paint)

        //右上
        canvas.drawLine(boundingBox.right - lineLength, boundingBox.top, boundingBox.right - radius, boundingBox.top, paint)
        topRightArc.left = boundingBox.right - radius * 2
        topRightArc.top = boundingBox.top
        topRightArc.right = boundingBox.right
        topRightArc.bottom = boundingBox.top + radius * 2
        canvas.drawArc(topRightArc, 270f, 90f, false, paint)
        canvas.drawLine(boundingBox.right, boundingBox.top + radius, boundingBox.right, boundingBox.top + lineLength, paint)

        //左下
        canvas.drawLine(boundingBox.left, boundingBox.bottom - lineLength, boundingBox.left, boundingBox.bottom - radius, paint)
        bottomLeftArc.left = boundingBox.left
        bottomLeftArc.top = boundingBox.bottom - radius * 2
        bottomLeftArc.right = boundingBox.left + radius * 2
        bottomLeftArc.bottom = boundingBox.bottom
        // A negative sweep runs counter-clockwise, here from 180 (left) to 90 (bottom).
        canvas.drawArc(bottomLeftArc, 180f, -90f, false, paint)
        canvas.drawLine(boundingBox.left + radius, boundingBox.bottom, boundingBox.left + lineLength, boundingBox.bottom, paint)

        //右下
        canvas.drawLine(boundingBox.right - lineLength, boundingBox.bottom, boundingBox.right - radius, boundingBox.bottom, paint)
        bottomRightArc.left = boundingBox.right - radius * 2
        bottomRightArc.top = boundingBox.bottom - radius * 2
        bottomRightArc.right = boundingBox.right
        bottomRightArc.bottom = boundingBox.bottom
        canvas.drawArc(bottomRightArc, 90f, -90f, false, paint)
        canvas.drawLine(boundingBox.right, boundingBox.bottom - radius, boundingBox.right, boundingBox.bottom - lineLength, paint)

        val strConf = decimalFormat.format(confidence)
        // For confidence 0.8 and a box from (100,100) to (300,250), this gives
        // "0.800_wh=200x150_[100.0,100.0][300.0,250.0]".
        val label = strConf + "_wh=" + boundingBox.width().toInt() + "x" + boundingBox.height().toInt() + "_" + boundingBox.toShortString()

        labelRect.left = boundingBox.left.toInt()
        // The tab sits right on top of the box and is textHeight plus two paddings tall; a box
        // near the top of the view gives a negative top.
        labelRect.top = boundingBox.top.toInt() - textHeight - textPadding * 2
        labelRect.right = boundingBox.left.toInt() + paint.measureText(label).toInt() + textPadding * 2
        labelRect.bottom = boundingBox.top.toInt()
        // The fill still uses the box color, so the tab matches the brackets.
        paint.style = Paint.Style.FILL

        canvas.drawRect(labelRect, paint)

        textRect.left = boundingBox.left.toInt() + textPadding
        textRect.top = boundingBox.top.toInt() - textPadding - textHeight
        textRect.right = boundingBox.left.toInt() + textPadding + textWidth
        textRect.bottom = boundingBox.top.toInt() - textPadding

        paint.color = Color.WHITE
        // drawText takes the baseline, placed one padding above the box's top edge.
        canvas.drawText(label, textRect.left.toFloat(), textRect.bottom.toFloat(), paint)

        val s = "c:" + strConf + "_wh=" + boundingBox.width().toInt() + "x" + boundingBox.height().toInt() + "_" + boundingBox.toShortString()

    }
}
