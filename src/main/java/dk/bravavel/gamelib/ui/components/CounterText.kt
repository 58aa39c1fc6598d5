package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity

/**
 * Takes a string resource id and a step delay in milliseconds instead of the usual view
 * attributes, so it can only be built from code.
 */
@SuppressLint("ViewConstructor")
class CounterText(context: Context, val baseText: Int, val animSpeed: Long) : AppCompatTextView(context) {
    var currentValue: Int = 0
    var targetValue: Int = 0

    val updateHandler = Handler(Looper.getMainLooper())
    var stopCounter = false

    init {
        gravity = Gravity.CENTER
    }

    fun countTo(to: Int, anim: Boolean) {
        targetValue = to
        if (targetValue != currentValue && anim) {
            // Ends a running chain, so only one steps towards the new target.
            updateHandler.removeCallbacksAndMessages(null)
            updateDisplay()
        } else {
            currentValue = targetValue
            text = context.getString(baseText, targetValue.toString())
        }
    }

    /**
     * Moves currentValue one step towards targetValue and schedules the next step.
     * When stopCounter is set it jumps straight to the target value instead.
     */
    private fun updateDisplay() {
        val runnable = Runnable { this.updateDisplay() }
        when {
            // Stopping also ends the chain, because no further step is posted on this branch.
            stopCounter -> currentValue = targetValue
            else -> {
                when {
                    targetValue > currentValue -> currentValue++
                }
                when {
                    targetValue < currentValue -> currentValue--
                }
                // Reposts even once current equals target, so the loop keeps ticking every
                // animSpeed ms until stopCounter is set.
                updateHandler.postDelayed(runnable, animSpeed)
            }
        }
        text = context.getString(baseText, currentValue.toString())
    }
}
