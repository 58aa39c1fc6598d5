// Stand-in for the dots indicator: one dot per page of its ViewPager, the current page's dot
// filled in the indicator colour, following the swipes.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.view.View

class WormDotsIndicator(context: Context) : View(context) {
    private val dot = 24
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.WHITE
    var pager: ViewPager? = null
        private set

    fun setDotIndicatorColor(color: Int) {
        this.color = color
        invalidate()
    }

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        // This replaces any listener already set on the pager, whereas the library adds its own
        // listener alongside the others.
        viewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        requestLayout()
    }

    private fun count() = pager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(count() * dot * 2, dot * 2)

    override fun onDraw(canvas: Canvas) {
        paint.color = color
        paint.strokeWidth = 3f
        for (i in 0 until count()) {
            paint.style = if (i == pager?.currentItem) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(dot * (2 * i + 1f), dot.toFloat(), dot * 0.4f, paint)
        }
    }
}
