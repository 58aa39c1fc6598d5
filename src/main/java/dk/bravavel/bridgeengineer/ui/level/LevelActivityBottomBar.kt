/*
 * Semi-transparent black strip, 30 dp tall, with three white 20sp text fields (left, middle and
 * right) that callers write into. clearText empties all three. The fields are created during
 * property initialization, which runs before init, so init can add them as children.
 */
package dk.bravavel.bridgeengineer.ui.level

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import dk.bravavel.gamelib.ui.RL

@SuppressLint("ViewConstructor")
class LevelActivityBottomBar(levelView: LevelView) :RelativeLayout(levelView.context) {


    val middleText = createMiddleText()
    val leftText = createLeftText()
    val rightText = createRightText()

    init {
        this.id = View.generateViewId()
        setBackgroundColor(Color.BLACK)
        // Must follow setBackgroundColor, which creates the background drawable; an alpha of 120
        // out of 255 leaves it about 47% opaque.
        background.alpha=120

        // The height goes through dpToPx, so the bar keeps the same physical size on any screen
        // density.
        layoutParams=RL().matchV().height(dpToPx(30f)).cip().apb().get()

        this.addView(middleText)
        this.addView(leftText)
        this.addView(rightText)
    }

    fun createMiddleText():TextView{
        val t=TextView(context)
        t.text=""
        t.textSize=20f
        t.setTextColor(Color.WHITE)
        t.layoutParams=RL().cip().get()
        return t
    }
    fun createLeftText():TextView{
        val t=TextView(context)
        t.text=""
        t.textSize=20f
        t.setTextColor(Color.WHITE)
        t.layoutParams=RL().apl().get()
        return t
    }
    fun createRightText():TextView{
        val t=TextView(context)
        t.text=""
        t.textSize=20f
        t.setTextColor(Color.WHITE)
        t.layoutParams=RL().apr().get()
        return t
    }

    /**
     * INVISIBLE hides the bar but keeps its space in the layout.
     */
    fun setVisible(b:Boolean){
        visibility= if (b)
            View.VISIBLE
        else
            View.INVISIBLE
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 30 dp at density 2.75
     * gives 82.5 + 0.5 = 83.
     */
    fun dpToPx(dp: Float): Int {
        val density = resources
                .displayMetrics
                .density
        return (dp * density + 0.5).toInt()
    }

    fun clearText() {
        leftText.text=""
        middleText.text=""
        rightText.text=""
    }
}
