/*
 * Counts app launches and decides when to ask the user to rate the app, keeping its counters in a
 * private preferences file named by RATING_SERVICE. Each construction raises the stored launch
 * count, stores the first launch time once, and calls showRateDialog when both thresholds are met.
 * The dialog then writes DONT_SHOW_AGAIN through the same editor when the user rates or declines.
 * Once that flag is set, construction reads nothing else and writes nothing.
 */
package dk.bravavel.gamelib.services

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.ui.UI

class RatingService(val mContext: Activity, val appName: String, val appTitle: String, dayUntilPrompt: Int, launchesUntilPrompt: Int) {

    /**
     * Each construction of RatingService counts as one launch.
     */
    init {
        val sharedPreferences = mContext.getSharedPreferences(RATING_SERVICE, Context.MODE_PRIVATE)
        if (!sharedPreferences.getBoolean(DONT_SHOW_AGAIN, false)) {
            val editor = sharedPreferences.edit()

            var launch_count = sharedPreferences.getLong(LAUNCH_COUNT, 0)
            launch_count++
            editor.putLong(LAUNCH_COUNT, launch_count)

            var date_first_launch: Long? = sharedPreferences.getLong(TIMESTAMP_FIRST_LAUNCH, 0)
            // A stored 0 means no first launch has been recorded yet, so the current time is saved
            // only on the first counted launch.
            if (date_first_launch == 0L) {
                date_first_launch = System.currentTimeMillis()
                editor.putLong(TIMESTAMP_FIRST_LAUNCH, date_first_launch)
            }

            // Both thresholds must hold. With launchesUntilPrompt 5 and dayUntilPrompt 3, the
            // prompt waits for the fifth launch and for 3 × 86,400,000 = 259,200,000 ms after the
            // first one. The count only grows and the timestamp stays, so every later launch
            // prompts again until DONT_SHOW_AGAIN is set.
            if (launch_count >= launchesUntilPrompt && (System.currentTimeMillis() >= date_first_launch!! + dayUntilPrompt * 24L * 60 * 60 * 1000)) {
                showRateDialog(editor)
            }

            // This runs after the dialog is shown but before any button is pressed, so the new
            // count and timestamp are saved whatever the user picks.
            editor.apply()
        }
    }

    /**
     * Builds the dialog in code: a headline, a body text and three buttons stacked vertically.
     * When editor is null, no choice is stored.
     */
    fun showRateDialog(editor: SharedPreferences.Editor?) {
        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false)

        val ll = LinearLayout(mContext)
        ll.orientation = LinearLayout.VERTICAL

        val tvHeadLine = TextView(mContext)
        tvHeadLine.text = mContext.resources.getString(R.string.gamelib_rating_headline, appTitle)
        tvHeadLine.width = UI.fontDIPtoP(400f)
        tvHeadLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        tvHeadLine.setTextColor(Color.BLUE)
        tvHeadLine.gravity = Gravity.CENTER_HORIZONTAL
        tvHeadLine.setPadding(10, 10, 10, 10)
        ll.addView(tvHeadLine)

        val tv = TextView(mContext)
        tv.text = mContext.resources.getString(R.string.gamelib_rating_text, appTitle)
        tv.width = 240
        tv.setPadding(10, 10, 10, 10)
        ll.addView(tv)

        val b1 = Button(mContext)
        b1.setPadding(10, 10, 10, 10)
        b1.text = mContext.resources.getString(R.string.gamelib_rating_headline, appTitle)
        b1.setOnClickListener {
            // Opens the store page for the package named by appName; the prompt is not shown again,
            // and the dialog closes after the activity starts.
            editor?.putBoolean(DONT_SHOW_AGAIN, true)?.commit()
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appName")))
            dialog.dismiss()
        }
        ll.addView(b1)

        val b2 = Button(mContext)
        b2.setPadding(10, 10, 10, 10)
        b2.text = mContext.resources.getString(R.string.gamelib_rating_remind_me_later)
        // Only dismisses the dialog. No flag is written, so the next launch that meets both
        // thresholds shows the dialog again.
        b2.setOnClickListener { dialog.dismiss() }
        ll.addView(b2)

        val b3 = Button(mContext)
        b3.setPadding(10, 10, 10, 10)
        b3.text = mContext.resources.getString(R.string.gamelib_rating_no_thanks)
        b3.setOnClickListener {
            // Stores the opt-out with commit, which writes it synchronously before the dialog
            // closes.
            if (editor != null) {
                editor.putBoolean(DONT_SHOW_AGAIN, true)
                editor.commit()
            }
            dialog.dismiss()
        }
        ll.addView(b3)

        dialog.setContentView(ll)
        dialog.show()
    }

    companion object {
        const val RATING_SERVICE = "RATING_SERVICE"
        const val LAUNCH_COUNT = "LAUNCH_COUNT"
        const val TIMESTAMP_FIRST_LAUNCH = "TIMESTAMP_FIRST_LAUNCH"
        const val DONT_SHOW_AGAIN = "DONT_SHOW_AGAIN"
    }
}
