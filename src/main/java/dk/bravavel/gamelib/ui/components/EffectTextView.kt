/*
 * A centred text view whose pulse scales it to 120% and back, 200 ms each way after a 100 ms
 * delay, repeated times times; counter counts finished pulses and resets to 0, so times of 0 or 1
 * gives one pulse.
 */
package dk.bravavel.gamelib.ui.components

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity

class EffectTextView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
    }

    var counter = 0
    fun pulse(times: Int) {
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).setStartDelay(100).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(200).setStartDelay(0).withEndAction {
                counter += 1
                if (counter < times) {
                    pulse(times)
                } else {
                    counter = 0
                }
            }
        }
    }
}
