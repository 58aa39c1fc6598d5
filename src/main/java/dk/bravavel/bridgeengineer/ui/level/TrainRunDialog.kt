package dk.bravavel.bridgeengineer.ui.level

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.TextView
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * Shown while the level is calculated; it follows the level's progress, frame by frame.
 */
class TrainRunDialog(context: Context, private val level: Level) : Dialog(context) {
    private val progressText = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    @Volatile private var shownAt = 0L

    private val updater = object : Runnable {
        override fun run() {
            progressText.text = "The train is on the way ${level.calcProgress} / ${level.numberOfFrames}"
            handler.postDelayed(this, 100)
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        progressText.setTextColor(Color.WHITE)
        progressText.setBackgroundColor(Color.DKGRAY)
        progressText.textSize = 20f
        progressText.setPadding(40, 40, 40, 40)
        setContentView(progressText)
    }

    override fun show() {
        super.show()
        shownAt = System.currentTimeMillis()
        updater.run()
    }

    override fun dismiss() {
        handler.removeCallbacks(updater)
        super.dismiss()
    }

    /**
     * True once the dialog has been on screen for a short while, so it never just flashes.
     */
    fun getReadyToHide(): Boolean {
        return shownAt > 0 && System.currentTimeMillis() - shownAt >= MIN_SHOW_MILLIS
    }

    companion object {
        const val MIN_SHOW_MILLIS = 1000L
    }
}
