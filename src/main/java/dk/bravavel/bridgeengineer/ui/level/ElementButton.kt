/*
 * Image button tied to an Action. A stateful action behaves as a toggle that first deselects the
 * level view's buttons, and it runs only when the click leaves this button checked. A stateless
 * action runs on every click and never changes the icon.
 */
package dk.bravavel.bridgeengineer.ui.level

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatImageButton
import android.view.View
import dk.bravavel.bridgeengineer.ui.actions.Action

@SuppressLint("ViewConstructor")
class ElementButton<T : Action>(val action: T): AppCompatImageButton(action.levelView.context) {

    /**
     * Mirrors which icon is shown; setChecked keeps the two in step.
     */
    private var checked: Boolean = false

    init {
        this.id = View.generateViewId()
        setImageResource(action.iconSelected)

        setOnClickListener {
            if (!action.isStateless) {
                // Clears the selection across the level view before this button toggles.
                action.levelView.setButtonsSelected(false)
                checked = !checked
                setChecked(checked)

                if (checked) {
                    action.execute()
                }

            } else {
                action.execute()
            }
        }

    }

    /**
     * The single place that updates both the flag and the icon, so they cannot drift apart.
     */
    fun setChecked(selected: Boolean) {
        checked = selected
        setImageResource(if (selected) action.iconSelected else action.icon)
    }


    /**
     * INVISIBLE keeps the button's layout space, unlike GONE.
     */
    fun setVisible(b: Boolean) {
        if (b)
            super.setVisibility(View.VISIBLE)
        else
            super.setVisibility(View.INVISIBLE)
    }
}
