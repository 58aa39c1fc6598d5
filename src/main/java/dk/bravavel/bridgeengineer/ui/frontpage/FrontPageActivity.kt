/*
 * Shows the front page as a RelativeLayout with a splash bitmap background, a label showing the
 * installed version name, and an initially empty message label. Both labels are built while the
 * properties initialize, which happens before the init block runs, so the init block can add them
 * as children right away.
 */
package dk.bravavel.bridgeengineer.ui.frontpage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.widget.RelativeLayout
import android.widget.TextView
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.RequestViewListener
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class FrontPageActivity(internal var context: Context, val viewRequest: RequestViewListener) : RelativeLayout(context) {

    // Variables initialized through methods
    val message=createMessageView()
    private val versionView = createVersionView()

    init {
        // The splash bitmap is requested at this fixed size, whatever the screen size.
        val size = Point( 1664, 1024)
        val res = resources

        this.background = UI.getBitmap(R.drawable.splash, size, res)
        this.addView(versionView)
        this.addView(message)
    }

    private fun createVersionView(): TextView {
        val textView = TextView(context)
        textView.height=70
        textView.textSize = 18f
        textView.text = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        textView.setTextColor(Color.rgb(255,182,27))

        textView.layoutParams=RL().apb().get()
        return textView
    }

    private fun createMessageView():TextView{
        val textView=TextView(context)
        textView.height=70
        textView.textSize=18f

        textView.setTextColor(Color.rgb(255,182,27))

        textView.layoutParams=RL().apr().apb().get()

        return textView
    }

}
