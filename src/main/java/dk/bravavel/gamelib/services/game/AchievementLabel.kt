/*
 * Shows a Play Games achievement as a vertical, horizontally centered stack with its unlocked
 * image above its name. The label stays invisible until an achievement is assigned. The setter
 * then fills in the name, starts loading the image through ImageManager and makes the view
 * visible.
 */
package dk.bravavel.gamelib.services.game

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.common.images.ImageManager
import com.google.android.gms.games.achievement.Achievement

@SuppressLint("ViewConstructor")
class AchievementLabel(context: Context) : LinearLayout(context) {
    private val textView: TextView
    val image: ImageView
    var achievement: Achievement? = null
        set(value) {
            field = value
            // Assigning null stores it but leaves the previous name, image and visibility as they
            // were.
            achievement?.let {
                textView.text = it.name
                ImageManager.create(context).loadImage(image, it.unlockedImageUri)
                visibility = VISIBLE
            }

        }

    init {
        setPadding(2, 2, 2, 2)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        textView = TextView(context)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // Only the image gets explicit wrap-content params; the text view is added with the
        // default params from addView.
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        image = ImageView(context)
        image.layoutParams = lp

        addView(image)
        addView(textView)

        visibility = INVISIBLE
    }
}
