/*
 * Shows one leaderboard entry as an image beside a line of white text on a rounded gray gradient,
 * and stays invisible until a score is assigned. Setting score formats the holder's name, display
 * score and display rank into the string resource whose id was passed in as playerLabel. It then
 * loads the holder's icon into the image and shows the widget, while setting null hides it again.
 */
package dk.bravavel.gamelib.services.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.common.images.ImageManager
import com.google.android.gms.games.leaderboard.LeaderboardScore
import dk.bravavel.gamelib.ui.UI

/**
 * Simple widget to display a player image and the players name, score and rank on a google play game leaderBoard.
 */
@SuppressLint("ViewConstructor")
class PlayerLabel(context: Context, val playerLabel:Int) : LinearLayout(context) {
    val textView: TextView = TextView(context)
    val image: ImageView = ImageView(context)

    init {
        // Scales the current text size by 1.2 in pixel units, e.g. 40 px becomes 48 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * 1.2f)
        textView.setTextColor(Color.WHITE)

        setPadding(10, 10, 10, 10)

        setBackgroundColor(Color.DKGRAY)
        // The corner radius is 1% of UI.screenW, so UI's screen size must be set before
        // construction or the corners come out square.
        background = UI.rounding(Color.DKGRAY, UI.screenW * 0.01f, 0.8f)

        val p = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        p.marginEnd = 20
        image.layoutParams = p

        addView(image)
        addView(textView)
        visibility = View.INVISIBLE
    }

    /**
     * Set the score that should be displayed.
     */
    var score: LeaderboardScore? = null
        set(value) {
            field = value

            if (field == null) {
                visibility = View.INVISIBLE
            } else {
                // The string resource must take three format arguments in the order name, score,
                // rank.
                val s = String.format(context.getString(playerLabel),
                        score?.scoreHolderDisplayName, score?.displayScore, score?.displayRank)

                textView.text = s
                val imageManager = ImageManager.create(context)
                imageManager.loadImage(image, score?.scoreHolderIconImageUri)

                visibility = View.VISIBLE
            }
        }
}
