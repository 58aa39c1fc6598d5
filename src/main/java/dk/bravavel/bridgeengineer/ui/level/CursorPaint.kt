package dk.bravavel.bridgeengineer.ui.level

import android.graphics.Color
import android.graphics.Paint

/**
 * The paint of the drawing cursor: the line being dragged and the circle at its end.
 */
class CursorPaint : Paint() {

    init {
        isAntiAlias = true
        color = Color.YELLOW
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 6f
    }
}
