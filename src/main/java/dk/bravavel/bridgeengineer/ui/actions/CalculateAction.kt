/*
 * Runs a bridge calculation for the level shown in a LevelView. It saves and validates the level,
 * prepares the model, and then calculates on a worker thread while a progress dialog shows. The
 * dialog is built on the main looper, and the worker polls it through the shared dialog field
 * before closing it. On success the frames are drawn; otherwise the error is shown.
 */
package dk.bravavel.bridgeengineer.ui.actions

import android.app.Activity
import android.os.Handler
import android.os.Looper

import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.levelcommands.CalculateCommand
import dk.bravavel.bridgeengineer.model.levelcommands.CreateBridgeModelSpaceCommand
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteCalculationsCommand
import dk.bravavel.bridgeengineer.model.levelcommands.MergeColumnsCommand
import dk.bravavel.bridgeengineer.model.levelcommands.ValidateModelCommand
import dk.bravavel.bridgeengineer.ui.IconMapper
import dk.bravavel.bridgeengineer.ui.level.LevelView
import dk.bravavel.bridgeengineer.ui.level.TrainRunDialog
import dk.bravavel.gamelib.ui.components.StandardDialog

import java.io.File

class CalculateAction(
    levelView: LevelView,
    internal var level: Level,
    private val filesDir: File,
    internal var levelActivity: LevelView
): Action(levelView, true) {
    /**
     * Written on the main thread and read by the calculation thread's polling loop; Volatile makes
     * that write visible there.
     */
    @Volatile var dialog: TrainRunDialog? = null

    override val icon: Int get() {
        return IconMapper.getIconGray("icon_calculate_32")
    }

    override val iconSelected: Int get() {
        return IconMapper.getIcon("icon_calculate_32")
    }

    override fun execute() {
        // Saving comes first, so the level is stored even when validation then rejects it.
        SaveLevelAction(levelView, level, filesDir).execute()
        val command = ValidateModelCommand(level)
        command.execute()
        if (command.errorMessage != null){
            StandardDialog(levelView.context, command.errorMessage!!).show { }
            return
        }

        // These steps run only after validation passes, in this order, on the calling thread
        // before any calculation starts.
        MergeColumnsCommand(level).execute()
        DeleteCalculationsCommand(level).execute()
        CreateBridgeModelSpaceCommand(level).execute()
        levelView.setMode(Level.Mode.CALCULATION)

        // The dialog has to be created on the main looper, so it is posted there rather than built
        // on this thread; a dialog from an earlier run is dropped first.
        dialog = null
        object : Thread() {
            override fun run() {
                Handler(Looper.getMainLooper()).post {
                    dialog = TrainRunDialog(levelView.context, level)
                    dialog?.show()
                }
            }
        }.start()

        object : Thread() {
            override fun run() {
                val command = CalculateCommand(level)
                command.execute()

                // Wait until the posted dialog exists and is ready to hide
                while (true) {
                    // Polls every 100 ms with no timeout, so the error and drawing steps below run
                    // only once the dialog reports ready.
                    if (dialog?.getReadyToHide() == true) {
                        break
                    }
                    Thread.sleep(100)
                }

                Handler(Looper.getMainLooper()).post {
                    val activity = levelView.context
                    if (activity is Activity && !activity.isFinishing) {
                        dialog?.hide()
                        if(dialog != null) {
                            dialog?.dismiss()
                        }

                    }
                }

                // The error dialog is posted after the close, so it runs after the progress dialog
                // has been handled; DrawFrameAction instead runs directly on this worker thread.
                if (command.error != null) {
                    Handler(Looper.getMainLooper()).post {
                        StandardDialog(levelView.context, command.error!!).show { }
                    }

                } else {
                    // Can draw frames
                    DrawFrameAction(levelActivity, level).execute()
                }
            }
        }.start()
    }
}
