/*
 * Draws a 3×3 grid by stroking one horizontal and one vertical line at one-third and at two-thirds
 * of the view's size. Every constructor builds the paint through initPaint, so the paint exists
 * before onDraw uses it.
 */
package com.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.xy.weather.kimmai.R

class GridChartView : View {

    /**
     * Nullable, but set in each constructor; onDraw dereferences it with !!.
     */
    var paint: Paint? = null

    constructor(context: Context) : super(context) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint(context)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = getHeight()
        val width = getWidth()

        // 在三分之一和三分之二处各绘制一条水平线和一条垂直线
        var fraction = 0.33333334f
        // The first pass uses one-third; then fraction switches so the second pass uses
        // two-thirds. For a 300×300 view, lines fall at about 100 and 200 on each axis.
        repeat(2) {
            canvas?.drawLine(0f, fraction * height, width * 1f, fraction * height, paint!!)
            canvas?.drawLine(width * fraction, 0f, width * fraction, height * 1f, paint!!)
            fraction = 0.6666667f
        }
    }

    fun initPaint(context: Context) {
        paint = Paint()
        paint?.isAntiAlias = true
        // STROKE with width 1 gives thin, anti-aliased lines.
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = 1f
        paint?.color = context.resources.getColor(R.color.deeper_gray)
    }

}
