/*
 * Builds LinearLayout.LayoutParams through a chain of setters that each store a value and return
 * the same builder, then get() turns the stored flags, sizes and margins into a new params object.
 * Float arguments are fractions of UI.screenW and UI.screenH, converted to pixels at call time, so
 * UI's screen size must be set before they are used. get() reads the stored state without changing
 * it, so one builder can produce several equal params.
 */
package dk.bravavel.gamelib.ui

import android.graphics.Point
import android.widget.LinearLayout
import dk.bravavel.gamelib.FloatPoint

/**
 * Class for creating LinearLayout.LayoutParams.
 */
class LL {
    private var grapH: Boolean = false
    private var grabV: Boolean = false
    private var margingLeft: Int = 0
    private var margingTop: Int = 0
    private var margingRight: Int = 0
    private var margingBottom: Int = 0
    private var vHeight: Int = 0
    private var vWidth: Int = 0

    /**
     * Sets both match-parent flags; an explicit width or height above zero still overrides them in
     * get().
     */
    fun grap(): LL {
        grabV = true
        grapH = true
        return this
    }

    fun matchV(): LL {
        grabV = true
        return this
    }

    fun matchH(): LL {
        grapH = true
        return this
    }

    fun space(space:Int): LL {
        // Sets equal left and right margins and zeroes top and bottom, replacing any earlier
        // margin or pos call.
        return margin(space,0,space,0)
    }

    fun space(space:Float): LL {
        return margin(space,0f,space,0f)
    }

    fun margin(left: Int, top: Int, right: Int, bottom: Int): LL {
        margingLeft = left
        margingBottom = bottom
        margingRight = right
        margingTop = top
        return this
    }

    fun margin(left: Float, top: Float, right: Float, bottom: Float):LL {
        // Fractions of screen size, e.g. 0.05 on a 1080 px width gives a 54 px margin; the
        // conversion truncates toward zero.
        return margin((left* UI.screenW).toInt(),
                (top* UI.screenH).toInt(),
                (right* UI.screenW).toInt(),
                (bottom* UI.screenH).toInt()
                )}

    fun pos(pos: FloatPoint):LL {
        return margin(pos.x, pos.y, 0f, 0f)
    }

    fun height(h: Float): LL {
        return height((UI.screenH * h).toInt())
    }

    fun height(h: Int): LL {
        vHeight = h
        return this
    }

    fun width(h: Float): LL {
        return width((UI.screenW * h).toInt())
    }

    fun width(h: Int): LL {
        vWidth = h
        return this
    }

    fun size(size: Point): LL {
        return width(size.x).height(size.y)
    }

    fun size(size: FloatPoint): LL {
        return width(size.x).height(size.y)
    }

    class Rule(val rule: Int, val id: Int)

    fun get(): LinearLayout.LayoutParams {
        var w = if (grapH) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT
        var h = if (grabV) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT
        if (vHeight > 0) {
            h = vHeight
        }
        if (vWidth > 0) {
            w = vWidth
        }
        val p = LinearLayout.LayoutParams(w, h)

        p.setMargins(margingLeft, margingTop, margingRight, margingBottom)
        return p
    }

}
