/*
 * Switches the level canvas into delete mode so that later taps remove elements; it passes
 * isStateless false, unlike the calculate and delete-all actions.
 */
package dk.bravavel.bridgeengineer.ui.actions

import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.ui.level.DrawModeEnum
import dk.bravavel.bridgeengineer.ui.level.LevelCanvas
import dk.bravavel.bridgeengineer.ui.level.LevelView

class DeleteAction(levelView: LevelView,
                   canvas: LevelCanvas
): Action(levelView, false) {



    override fun execute() {
        levelView.canvas.drawMode = DrawModeEnum.DELETE
        levelView.setStatusText("Tab on elements to delete them")
    }

    /**
     * Uses R drawables directly rather than going through IconMapper.
     */
    override val icon: Int get() {
        return R.drawable.icon_delete_element_32
    }

    override val iconSelected: Int get() {
        return R.drawable.icon_delete_element_32_selected
    }
}
