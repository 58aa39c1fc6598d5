/*
 * Builds a level-selection page: a centred grid of level buttons for the range starting at
 * startLevel, a guide text and a square sign-in/out button, all added as children in init. The
 * grid is filled while the properties initialise, so model and buttons must already be set by
 * then. update() later forwards a refresh to every button that was created.
 */
package dk.bravavel.bridgeengineer.ui.levelchooser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.GridLayout
import android.widget.RelativeLayout
import android.widget.TextView
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.RequestViewListener
import dk.bravavel.bridgeengineer.model.TheModel
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class LevelPickerPage(context: Context, private val startLevel : Int, private val numberOfLevels : Int, val color : String, model : TheModel, private val gamesServices: GamesServices, private val requestViewListener: RequestViewListener) : RelativeLayout(context) {
    internal var context = context
    var model = model
    /**
     * Must be declared before gridLayout, because createGridLayout adds to this list during
     * property initialisation; declared after it, the list would still be null at that point.
     */
    private val buttons = mutableListOf<LevelButton>()
    private val gridLayout = createGridLayout()
    private val textView = createTextView()
    private val signInOutButton = createSignInOutButton()

    init {
        this.addView(gridLayout)
        this.addView(textView)
        this.addView(signInOutButton)
    }

    private fun createTextView(): TextView {
        val myTextView = TextView(getContext())
        myTextView.text = context.getString(R.string.label_level_picker_guide)
        myTextView.layoutParams = RL().apb().get()
        return myTextView
    }

    private fun createSignInOutButton(): SignInOutButton {
        val ret = SignInOutButton(getContext(), gamesServices, R.drawable.icon_login_transparant, Color.BLACK)//signin icon
        // Setting loggedIn also picks the login or logout text.
        ret.loggedIn = gamesServices.isSignedIn()
        // Square side is 0.1 times UI.screenW, e.g. 1080 gives 108.
        ret.layoutParams = RL().apb().apr().size((UI.screenW * .1f).toInt(), (UI.screenW * .1f).toInt()).get()
        return ret
    }

    private fun createGridLayout(): GridLayout {
        val myGridLayout = GridLayout(context)
        myGridLayout.layoutParams = RL().cip().get()
        // Three columns by two rows give six cells.
        myGridLayout.columnCount = 3
        myGridLayout.rowCount = 2

        for (i in startLevel until startLevel+numberOfLevels) {
            // Indices past the model's last level are skipped, so the last page may be partly
            // empty; e.g. startLevel 6, numberOfLevels 6 and 10 levels create buttons 6 to 9.
            if (i < model.levels.size) {
                val myButton = createLevelButton(i)
                buttons.add(myButton)
                myGridLayout.addView(myButton)
            }
        }
        return myGridLayout
    }

    fun update() {
        for (button in buttons) {
            button.update()
        }
    }

    private fun createLevelButton(levelNr: Int): LevelButton {
        return LevelButton(this.context, model.levels[levelNr],  color, gamesServices, requestViewListener)
    }
}
