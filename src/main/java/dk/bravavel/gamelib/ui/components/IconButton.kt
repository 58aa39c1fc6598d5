/*
 * A transparent button with a text label and a drawable above it. The icon is sized to 60% of the
 * layout width and height once layout params exist, or 20x20 before that. Setting imageId or
 * layout params redraws the icon, and setting attention to true starts a repeating scale pulse.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Handler
import android.support.v7.widget.AppCompatButton
import android.view.ViewGroup
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
open class IconButton(
    context: Context,
    label: String,
    imageId: Int,
    val textColor: Int
) : AppCompatButton(context) {

    var imageId: Int = imageId
        set(value) {
            field = value
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, UI.getBitmap(field, iconSize(),resources).current, null, null)
        }

    /**
     * For example, params of 100 by 80 give a 60 by 48 icon.
     */
    private fun iconSize(): Point {
        return if (layoutParams != null) {
            Point(
                (layoutParams.width * 0.6f).toInt(),
                (layoutParams.height * 0.6f).toInt()
            )
        } else {
            Point(20, 20)
        }
    }

    /**
     * After callOnClick the button stays disabled for 2200 ms. The handler is bound to the looper
     * of the calling thread.
     */
    override fun callOnClick(): Boolean {
        val res = super.callOnClick()
        isEnabled = false
        Handler().postDelayed({ isEnabled = true }, 2200)
        return res
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, UI.getBitmap(imageId, iconSize(),resources).current, null, null)
    }

    var attention = false
        set(value) {
            field = value
            if (value) {
                animButton()
            }
        }

    /**
     * Each cycle waits 2000 ms, grows to 110% over 200 ms, then shrinks back over 200 ms. It
     * repeats only if attention is still true when the shrink ends, so clearing attention stops it
     * after the current cycle.
     */
    internal fun animButton() {
        animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).setStartDelay(2000).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(200).setStartDelay(0).withEndAction {
                if (attention) {
                    animButton()
                }
            }
        }
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        text = label
        setTextColor(textColor)
    }
}
