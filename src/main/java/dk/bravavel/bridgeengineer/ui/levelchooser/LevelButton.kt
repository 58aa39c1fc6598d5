/*
 * Shows one level as a two-row grid: a picture button on top for entering the level and a strip
 * button below for its high scores. The top picture comes from the level's lock state and star
 * count, joined with its one-based number into a name that getResourceId maps to a drawable. The
 * bottom strip uses the page's theme colour. Both buttons check level.locked when clicked: a
 * locked level only shows a toast, and an open one either asks requestViewListener for the game
 * view or asks gamesServices for the high-score board. Call update again after the level's stars
 * or lock state change, because nothing here watches the level.
 */
package dk.bravavel.bridgeengineer.ui.levelchooser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.widget.Button
import android.widget.GridLayout
import android.widget.Toast
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.RequestViewListener
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class LevelButton(
        context: Context,
        val level: Level,
        private val themeColor: String,
        private val gamesServices: GamesServices,
        private val requestViewListener: RequestViewListener
) :GridLayout(context) {

    /**
     * Both button images are sized from this width: one sixth of UI.screenW. If that were 1200,
     * the width would be 200, the level image 200x132 and the high-score strip 200x66.
     */
    private val buttonImageWith = UI.screenW/6

    /**
     * Kotlin runs property initializers and init blocks in the order they are written.
     * buttonImageWith must stay above these lines, because createHighScoreButton reads it; placed
     * lower, it would still be 0 here.
     */
    private val levelButton : Button = createLevelButton()
    private val highScoreButton : Button = createHighScoreButton()

    /**
     * Sets up a grid of two rows and one column, so the level button sits above the high-score
     * button in the order they are added.
     */
    init {
        val params = GridLayout.LayoutParams()
        params.setMargins(20,20,20,20)
        layoutParams = params
        setPadding(0,0,0,0)
        rowCount = 2
        columnCount = 1
        addView(levelButton)
        addView(highScoreButton)
        // The level button gets no background when it is created, so update sets its first image
        // here.
        update()
    }


    /**
     * Builds the drawable name from the level's state and sets it as the level button's
     * background, at 66% of the width in height.
     */
    fun update(){
        val point = Point(buttonImageWith, (buttonImageWith*0.66).toInt())
        val end = if (level.locked) "_locked" else "_open"
        // A star count above zero overrides the lock suffix. For example, levelNr 0 with 2 stars
        // gives "1_silver", and levelNr 0 with no stars while locked gives "1_locked". Any count
        // of 3 or more gives "_gold".
        val mod = when (level.scoreBoard.numberOfStars()){
            0 ->  end
            1 -> "_bronce"
            2 -> "_silver"
            else -> "_gold"
        }
        // levelNr counts from zero but the drawable names count from one, hence the + 1.
        levelButton.background = UI.getBitmap(getResourceId("${level.levelNr + 1}$mod"), point, resources)
    }

    /**
     * The strip's image is "but_bot_" plus themeColor, and only yellow, green and red have their
     * own drawables in getResourceId. The high-score board is requested with the zero-based level
     * number as a string.
     */
    private fun createHighScoreButton(): Button {
        val button = Button(context)
        val point = Point(buttonImageWith, (buttonImageWith*0.33).toInt())

        button.background = UI.getBitmap(getResourceId("but_bot_$themeColor"), point, resources)
        button.setOnClickListener {
            // level.locked is read when the button is clicked, so unlocking a level takes effect
            // without rebuilding this view.
            if (level.locked)
                Toast.makeText(context,"This Level is Locked",Toast.LENGTH_SHORT).show()
            else {
                println("SHOW HIGHSCORES")
                gamesServices.showHighScore(level.levelNr.toString())
            }
        }
        return button
    }

    /**
     * Only the click handling is set up here, and update later supplies the image. An open level
     * asks for the GAME view with its zero-based level number.
     */
    private fun createLevelButton(): Button {
        val button = Button(context)
        button.setOnClickListener {
            if (level.locked)
                Toast.makeText(context,"This Level is Locked",Toast.LENGTH_SHORT).show()
            else
                requestViewListener.requestView(RequestViewListener.ViewEnum.GAME, level.levelNr)
        }
        return button
    }



    // Unknown names fall back to the locked image of level 1.
    private fun getResourceId(location : String): Int {
        // Names take the form "<level 1–18>_<state>" or "but_bot_<colour>". A 19th level
        // ("19_open") or an unknown colour would reach the else branch.
        return when(location){
            "1_locked" -> R.drawable.but_lev_1_locked
            "2_locked" -> R.drawable.but_lev_2_locked
            "3_locked" -> R.drawable.but_lev_3_locked
            "4_locked" -> R.drawable.but_lev_4_locked
            "5_locked" -> R.drawable.but_lev_5_locked
            "6_locked" -> R.drawable.but_lev_6_locked
            "7_locked" -> R.drawable.but_lev_7_locked
            "8_locked" -> R.drawable.but_lev_8_locked
            "9_locked" -> R.drawable.but_lev_9_locked
            "10_locked" -> R.drawable.but_lev_10_locked
            "11_locked" -> R.drawable.but_lev_11_locked
            "12_locked" -> R.drawable.but_lev_12_locked
            "13_locked" -> R.drawable.but_lev_13_locked
            "14_locked" -> R.drawable.but_lev_14_locked
            "15_locked" -> R.drawable.but_lev_15_locked
            "16_locked" -> R.drawable.but_lev_16_locked
            "17_locked" -> R.drawable.but_lev_17_locked
            "18_locked" -> R.drawable.but_lev_18_locked
            "1_open" -> R.drawable.but_lev_1_open
            "1_bronce" -> R.drawable.but_lev_1_bronce
            "1_silver" -> R.drawable.but_lev_1_silver
            "1_gold" -> R.drawable.but_lev_1_gold
            "2_open" -> R.drawable.but_lev_2_open
            "2_bronce" -> R.drawable.but_lev_2_bronce
            "2_silver" -> R.drawable.but_lev_2_silver
            "2_gold" -> R.drawable.but_lev_2_gold
            "3_open" -> R.drawable.but_lev_3_open
            "3_bronce" -> R.drawable.but_lev_3_bronce
            "3_silver" -> R.drawable.but_lev_3_silver
            "3_gold" -> R.drawable.but_lev_3_gold
            "4_open" -> R.drawable.but_lev_4_open
            "4_bronce" -> R.drawable.but_lev_4_bronce
            "4_silver" -> R.drawable.but_lev_4_silver
            "4_gold" -> R.drawable.but_lev_4_gold
            "5_open" -> R.drawable.but_lev_5_open
            "5_bronce" -> R.drawable.but_lev_5_bronce
            "5_silver" -> R.drawable.but_lev_5_silver
            "5_gold" -> R.drawable.but_lev_5_gold
            "6_open" -> R.drawable.but_lev_6_open
            "6_bronce" -> R.drawable.but_lev_6_bronce
            "6_silver" -> R.drawable.but_lev_6_silver
            "6_gold" -> R.drawable.but_lev_6_gold
            "7_open" -> R.drawable.but_lev_7_open
            "7_bronce" -> R.drawable.but_lev_7_bronce
            "7_silver" -> R.drawable.but_lev_7_silver
            "7_gold" -> R.drawable.but_lev_7_gold
            "8_open" -> R.drawable.but_lev_8_open
            "8_bronce" -> R.drawable.but_lev_8_bronce
            "8_silver" -> R.drawable.but_lev_8_silver
            "8_gold" -> R.drawable.but_lev_8_gold
            "9_open" -> R.drawable.but_lev_9_open
            "9_bronce" -> R.drawable.but_lev_9_bronce
            "9_silver" -> R.drawable.but_lev_9_silver
            "9_gold" -> R.drawable.but_lev_9_gold
            "10_open" -> R.drawable.but_lev_10_open
            "10_bronce" -> R.drawable.but_lev_10_bronce
            "10_silver" -> R.drawable.but_lev_10_silver
            "10_gold" -> R.drawable.but_lev_10_gold
            "11_open" -> R.drawable.but_lev_11_open
            "11_bronce" -> R.drawable.but_lev_11_bronce
            "11_silver" -> R.drawable.but_lev_11_silver
            "11_gold" -> R.drawable.but_lev_11_gold
            "12_open" -> R.drawable.but_lev_12_open
            "12_bronce" -> R.drawable.but_lev_12_bronce
            "12_silver" -> R.drawable.but_lev_12_silver
            "12_gold" -> R.drawable.but_lev_12_gold
            "13_open" -> R.drawable.but_lev_13_open
            "13_bronce" -> R.drawable.but_lev_13_bronce
            "13_silver" -> R.drawable.but_lev_13_silver
            "13_gold" -> R.drawable.but_lev_13_gold
            "14_open" -> R.drawable.but_lev_14_open
            "14_bronce" -> R.drawable.but_lev_14_bronce
            "14_silver" -> R.drawable.but_lev_14_silver
            "14_gold" -> R.drawable.but_lev_14_gold
            "15_open" -> R.drawable.but_lev_15_open
            "15_bronce" -> R.drawable.but_lev_15_bronce
            "15_silver" -> R.drawable.but_lev_15_silver
            "15_gold" -> R.drawable.but_lev_15_gold
            "16_open" -> R.drawable.but_lev_16_open
            "16_bronce" -> R.drawable.but_lev_16_bronce
            "16_silver" -> R.drawable.but_lev_16_silver
            "16_gold" -> R.drawable.but_lev_16_gold
            "17_open" -> R.drawable.but_lev_17_open
            "17_bronce" -> R.drawable.but_lev_17_bronce
            "17_silver" -> R.drawable.but_lev_17_silver
            "17_gold" -> R.drawable.but_lev_17_gold
            "18_open" -> R.drawable.but_lev_18_open
            "18_bronce" -> R.drawable.but_lev_18_bronce
            "18_silver" -> R.drawable.but_lev_18_silver
            "18_gold" -> R.drawable.but_lev_18_gold
            "but_bot_yellow" -> R.drawable.but_bot_yellow
            "but_bot_green" -> R.drawable.but_bot_green
            "but_bot_red" -> R.drawable.but_bot_red
            else -> R.drawable.but_lev_1_locked
        }

    }
}
