/*
 * Shows a one-shot floating text label on top of a given ViewGroup. Each setter stores style,
 * position, timing or effect in a field and returns the same instance, so calls can be chained
 * before show(). show() reads those fields once, adds a new TextView and runs a chain of
 * animations on it. The view is removed when the last animation ends.
 */
package dk.bravavel.gamelib.ui.components

import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import dk.bravavel.gamelib.FloatPoint
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI

class TempTextView(val view: ViewGroup) {
    private var size : Int = 10
    private var color : Int = Color.RED
    /**
     * Timing factor: show() turns it into the duration of each animation step, in milliseconds.
     */
    private var speed : Float = 1.0f
    private var effect : Effect = Effect.BLINK
    /**
     * The default origin is the screen centre, computed from UI.screenW and UI.screenH when the
     * instance is built.
     */
    private var origin : Point = Point((UI.screenW * 0.5f).toInt(),(UI.screenH * 0.5f).toInt())
    private var text = "SAMPLE"

    fun origin(point: FloatPoint) : TempTextView {
        return origin(UI.relPointToPoint(point))
    }

    fun origin(point: Point) :TempTextView {
        origin = point
        return this
    }

    fun origin(x: Int, y: Int) :TempTextView {
        return origin(Point(x,y))
    }

    fun origin(x: Float, y: Float) :TempTextView {
        return origin(FloatPoint(x,y))
    }

    fun fontSizeDIP(size: Int) : TempTextView
    {
        this.size = size
        return this
    }

    fun fontSizeP(size: Int) : TempTextView
    {
        this.size = UI.fontInDIPFromHeight(size).toInt()
        return this
    }

    fun fontSizeRel(size: Float) : TempTextView
    {
        this.size = UI.fontInDIPFromHeight(size).toInt()
        return this
    }

    fun slow() : TempTextView {
        // Doubles every step's duration: 2000 ms instead of 1000.
        this.speed = 2f
        return this
    }

    fun color(color: Int) : TempTextView
    {
        this.color = color
        return this
    }

    fun blink() : TempTextView {
        effect = Effect.BLINK
        return this
    }

    fun balloon() : TempTextView {
        effect = Effect.BALLON
        return this
    }


    fun text(text: String) : TempTextView {
        this.text = text
        return this
    }

    fun show()
    {
        val tv = TextView(view.context)
        tv.text = text
        // Size is held in DIP however it was set.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size.toFloat())
        tv.setTextColor(color)
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.z = 10000.0f

        // The shadow blur grows with the font size; size 10 gives a radius of 1.
        tv.setShadowLayer(size * 0.1f,0f,0f,Color.BLACK)

        // Step duration; for example, speed 1f gives 1000 ms.
        val d = (speed * 1000).toLong()

        tv.layoutParams = RL().get()
        view.addView(tv)

        // Shrinks the label instantly to nothing so it stays hidden while it is placed. Each later
        // step starts in the previous step's end action, so the steps run in order.
        tv.animate().scaleX(0f).scaleY(0f).setDuration(0L).withEndAction {
            // Subtracting half the width and height centres the label on origin instead of putting
            // its top-left corner there.
            tv.animate().x(origin.x - tv.width/2f).y(origin.y -tv.height/2f).setDuration(0L).withEndAction {
                tv.animate().setDuration(d).scaleX(1f).scaleY(1f).withEndAction {
                    if (effect == Effect.BALLON) {
                        // The balloon effect rises to y 0 while fading, over 3 × d (3000 ms at the
                        // default speed).
                        tv.animate().setDuration(3 * d).x(origin.x - tv.width / 2f).y(0f ).alpha(0f).withEndAction {
                            view.removeView(tv)
                        }
                    } else
                    if (effect == Effect.BLINK) {
                        // The blink effect holds full size for d, then shrinks over d, so it lasts
                        // 3000 ms in total at the default speed.
                        tv.animate().setDuration(d).scaleX(0f).scaleY(0f).setStartDelay(d).withEndAction {
                            view.removeView(tv)
                        }
                    }
                }
            }
        }

    }

    enum class Effect {
        BLINK,
        BALLON
    }
}
