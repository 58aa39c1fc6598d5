/*
 * Builds RelativeLayout.LayoutParams with the same chained pattern: setters store match flags, a
 * size, four margins and positioning rules, and get() assembles a fresh params object from them.
 * Rules without an anchor (center, align-parent) and rules relative to another view's id (below,
 * left of and so on) are kept in separate lists and applied in the order they were added. Float
 * arguments are fractions of UI.screenW and UI.screenH converted at call time, so UI's screen size
 * must be set first. centerPos treats the given position as the view's center rather than its
 * top-left corner.
 */
package dk.bravavel.gamelib.ui

import android.graphics.Point
import android.view.ViewGroup
import android.widget.RelativeLayout
import dk.bravavel.gamelib.FloatPoint

/**
 * Class for creating RelativeLayout.LayoutParams.
 */
class RL {
    private var grapH: Boolean = false
    private var grabV: Boolean = false
    private var margingLeft: Int = 0
    private var margingTop: Int = 0
    private var margingRight: Int = 0
    private var margingBottom: Int = 0
    private var vHeight: Int = 0
    private var vWidth: Int = 0
    private var centerPos: Boolean = false
    private var singleRules: MutableList<Int> = ArrayList()
    private var doubleRules: MutableList<Rule> = ArrayList()

    fun grap(): RL {
        grabV = true
        grapH = true
        return this
    }

    fun matchV(): RL {
        grabV = true
        return this
    }

    fun matchH(): RL {
        grapH = true
        return this
    }

    fun margin(left: Int, top: Int, right: Int, bottom: Int): RL {
        margingLeft = left
        margingBottom = bottom
        margingRight = right
        margingTop = top
        return this
    }

    /**
     * Each call replaces all four margins, so pos or centerPos after margin discards the earlier
     * right and bottom values.
     */
    fun margin(left: Float, top: Float, right: Float, bottom: Float): RL {
        return margin((left * UI.screenW).toInt(),
                (top * UI.screenH).toInt(),
                (right * UI.screenW).toInt(),
                (bottom * UI.screenH).toInt()
        )
    }

    fun pos(pos: Point): RL {
        return margin(pos.x, pos.y, 0, 0)
    }

    fun centerPos(pos: FloatPoint): RL {
        // Only takes effect in get() when an explicit width or height above zero is set; with wrap
        // or match sizing the margin stays at the center point.
        centerPos = true
        return margin(pos.x, pos.y, 0f, 0f)
    }

    fun centerPos(pos: Point): RL {
        centerPos = true
        return margin(pos.x, pos.y, 0, 0)
    }

    fun pos(pos: FloatPoint): RL {
        return margin(pos.x, pos.y, 0f, 0f)
    }

    fun height(h: Float): RL {
        return height((UI.screenH * h).toInt())
    }

    fun height(h: Int): RL {
        vHeight = h
        return this
    }

    fun width(h: Float): RL {
        return width((UI.screenW * h).toInt())
    }

    fun width(h: Int): RL {
        vWidth = h
        return this
    }

    fun size(size: Point): RL {
        return width(size.x).height(size.y)
    }

    fun size(w: Int, h: Int): RL {
        return size(Point(w, h))
    }

    fun size(w: Float, h: Float): RL {
        return size(FloatPoint(w, h))
    }

    fun size(size: FloatPoint): RL {
        return width(size.x).height(size.y)
    }

    class Rule(val rule: Int, val id: Int)

    fun ch(): RL {
        singleRules.add(RelativeLayout.CENTER_HORIZONTAL)
        return this
    }

    fun cv(): RL {
        singleRules.add(RelativeLayout.CENTER_VERTICAL)
        return this
    }

    fun cip(): RL {
        singleRules.add(RelativeLayout.CENTER_IN_PARENT)
        return this
    }

    fun apb(): RL {
        singleRules.add(RelativeLayout.ALIGN_PARENT_BOTTOM)
        return this
    }

    fun apr(): RL {
        singleRules.add(RelativeLayout.ALIGN_PARENT_RIGHT)
        return this
    }

    fun apl(): RL {
        singleRules.add(RelativeLayout.ALIGN_PARENT_LEFT)
        return this
    }

    /**
     * The id should be that of a sibling view in the same RelativeLayout; anchored rules are
     * stored as rule and id pairs.
     */
    fun below(id: Int): RL {
        doubleRules.add(Rule(RelativeLayout.BELOW, id))
        return this
    }

    fun above(id: Int): RL {
        doubleRules.add(Rule(RelativeLayout.ABOVE, id))
        return this
    }

    fun alignB(id: Int): RL {
        doubleRules.add(Rule(RelativeLayout.ALIGN_BOTTOM, id))
        return this
    }

    fun alignT(id: Int): RL {
        doubleRules.add(Rule(RelativeLayout.ALIGN_TOP, id))
        return this
    }

    fun rightOf(id: Int): RL {
        doubleRules.add(Rule(RelativeLayout.RIGHT_OF, id))
        return this
    }

    fun leftOf(id: Int): RL {
        doubleRules.add(Rule(RelativeLayout.LEFT_OF, id))
        return this
    }

    fun get(): RelativeLayout.LayoutParams {
        var w = if (grapH) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        var h = if (grabV) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // A positive explicit size overrides the match flags; zero or negative keeps match or
        // wrap.
        if (vHeight > 0) {
            h = vHeight
        }
        if (vWidth > 0) {
            w = vWidth
        }
        val p = RelativeLayout.LayoutParams(w, h)

        // Adding the same single rule twice just sets it again.
        for (r in singleRules) {
            p.addRule(r)
        }
        for (r in doubleRules) {
            p.addRule(r.rule, r.id)
        }

        // With centerPos the margin refers to the view's center, so shift it by half the size;
        // the stored margins stay, so every get() gives the same params.
        var left = margingLeft
        var top = margingTop
        if (vWidth > 0 && centerPos) {
            // Here w equals vWidth, so e.g. centerPos(FloatPoint(0.5f, 0.5f)) with width 200 on a
            // 1000 px wide screen gives left 500 - 100 = 400.
            left -= (w * 0.5).toInt()
        }
        if (vHeight > 0 && centerPos) {
            // Same shift for top: height 300 centered at y 960 gives top 960 - 150 = 810.
            top -= (h * 0.5).toInt()
        }

        p.setMargins(left, top, margingRight, margingBottom)
        return p
    }

}
