/*
 * Plays a level's simulation. First it colours the trains, then starts a background thread that
 * shows toasts at growing intervals while the level stays in calculation mode. After that it
 * switches to animation and steps the canvas through the computed frames. When playback ends,
 * showPopup runs on the main thread and returns the view to construction mode. If kaput was false,
 * it also unlocks and saves the next level, submits the score, saves this level and goes back.
 */
package dk.bravavel.bridgeengineer.ui.actions

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.levelcommands.CreateTrainColorsCommand
import dk.bravavel.bridgeengineer.ui.level.LevelView

class DrawFrameAction(levelView: LevelView, internal var level: Level) : Action(levelView, false) { //draw all the frames

    override val icon: Int
        get() = R.drawable.icon_undefined_32

    override val iconSelected: Int
        get() = R.drawable.icon_undefined_32_selected

    var toastCounter = 0
    /**
     * Doubled before each sleep, so the waits between toasts are 2000, 4000, 8000 ms and so on.
     */
    var waitTime = 1000
    internal var text = arrayOf("The train is on the way", "Still calculating...", "It's a complicated bridge You got there!", "Calculating a bit more...", "It's the most complex bridge ever!...", "Is Your phone from this century?", "Never give up!")

    override fun execute() {
        println("KAPUT" + level.caput)
        CreateTrainColorsCommand(level).execute()

        object : Thread() {
            override fun run() {
                while (true) {
                    println("KAPUT1" + level.caput)
                    // Checked once per wait, so the end of the calculation is noticed only after
                    // the current sleep finishes.
                    if (level.mode != Level.Mode.CALCULATION) {
                        break
                    }
                    try {
                        // Toasts must be shown from the main thread, so the call is posted to its
                        // looper instead of run here.
                        Handler(levelView.context.mainLooper).post {
                            //this block runs on the main thread
                            Toast.makeText(levelView.context, text[toastCounter++], Toast.LENGTH_SHORT).show()
                        }
                        waitTime = waitTime * 2
                        Thread.sleep(waitTime.toLong())
                    } catch (e: InterruptedException) {
                        // Restores the interrupt flag instead of leaving the loop; only a mode
                        // change ends it.
                        Thread.currentThread().interrupt()
                    }

                }

                level.mode = Level.Mode.ANIMATION
                // Read before playback: leaving the animation with back clears the calculation.
                val kaput = level.caput
                var i = 0
                // Each frame is held 80 ms, so 50 frames play in about 4 s; playback stops early
                // once the mode is no longer ANIMATION.
                while (i < level.modelSpace.frameRes.size() && level.mode == Level.Mode.ANIMATION) {
                    println("KAPUT3" + level.caput)
                    levelView.canvas.currentFrame = i
                    // postInvalidate is used because this runs off the UI thread.
                    levelView.canvas.postInvalidate()
                    try {
                        Thread.sleep(80)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }

                    i++
                }

                // showPopup changes views, so it is posted to the main thread, whether playback
                // finished or was cut short.
                Handler(Looper.getMainLooper()).post { showPopup(kaput) }
            }
        }.start()
    }

    /**
     * The next level is found by index levelNr + 1; getOrNull skips the unlock when there is none,
     * but the score is still submitted.
     */
    private fun commitScoreAndUnlockNextLevel(level: Level) {
        //unlock next level
        levelView.model.levels.getOrNull(level.levelNr + 1)?.let { nextLevel ->
            nextLevel.locked = false
            val action = SaveLevelAction(levelView, nextLevel, levelView.filesDir)
            action.execute()
        }
        val score = level.scoreBoard
        levelView.gameServices.submitScore(score.leaderBoardId, score.finalPrice, "" + level.levelNr)

    }

    fun showPopup(kaput: Boolean) {
        levelView.setMode(Level.Mode.CONSTRUCTION)
        if (!kaput) {
            commitScoreAndUnlockNextLevel(level)
            SaveLevelAction(levelView, level, levelView.filesDir).execute()
            levelView.onBackPressed()
        }
    }
}
