/*
 * Removes the most recently created bridge part from the current level, then redraws the canvas
 * and refreshes the budget display.
 */
package dk.bravavel.bridgeengineer.ui.actions

import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteLastCreatedPartCommand
import dk.bravavel.bridgeengineer.ui.level.LevelView

class UndoAction(levelView: LevelView) : Action(levelView, true) {

    override fun execute() {
        DeleteLastCreatedPartCommand(levelView.level).execute()
        levelView.canvas.invalidate()
        levelView.updateBudget()
    }

    override val icon: Int
        get() = R.drawable.icon_undo_32

    override val iconSelected: Int
        get() = R.drawable.icon_undo_32_selected
}
