/*
 * Asks the user to confirm, then removes the whole bridge from the level, redraws the canvas and
 * refreshes the budget.
 */
package dk.bravavel.bridgeengineer.ui.actions

import android.app.AlertDialog
import android.content.DialogInterface

import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteAllCommand
import dk.bravavel.bridgeengineer.ui.level.LevelCanvas
import dk.bravavel.bridgeengineer.ui.level.LevelView

class DeleteAllAction(levelView: LevelView,
                      internal var canvas: LevelCanvas
): Action(levelView, true) {

    override fun execute() {
        // The status text is cleared before the dialog opens, whichever answer follows.
        levelView.setStatusText("")

        AlertDialog.Builder(levelView.context)
            .setTitle("Remove Bridge")
            .setMessage("Are you sure you want to delete entire bridge?")
            .setPositiveButton("Yes", DialogInterface.OnClickListener {
                    dialog, which ->
                val command = DeleteAllCommand(levelView.level)
                command.execute()
                canvas.invalidate()
                levelView.updateBudget()
            })
            .setNegativeButton("No", DialogInterface.OnClickListener {
                    dialog, which -> })
            .show()

    }

    override val icon: Int get() {
        return R.drawable.icon_delete_all_32
    }

    override val iconSelected: Int get() {
        return R.drawable.icon_delete_all_32_selected
    }
}
