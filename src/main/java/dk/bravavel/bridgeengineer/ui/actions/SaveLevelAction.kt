/*
 * Writes a level to disk with Java serialization after putting it back in construction mode and
 * deleting its calculations, so the file holds only the built bridge. Both changes also apply to
 * the level in memory. I/O errors are reported as a short toast.
 */
package dk.bravavel.bridgeengineer.ui.actions

import android.util.Log
import android.widget.Toast
import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteCalculationsCommand
import dk.bravavel.bridgeengineer.ui.level.LevelView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

class SaveLevelAction(levelView: LevelView, private val level: Level, private var filesDir: File) : Action(levelView, false) {

    override val icon: Int
        get() = R.drawable.icon512

    override val iconSelected: Int
        get() = R.drawable.icon512


    override fun execute() {
        try {
            level.mode = Level.Mode.CONSTRUCTION
            DeleteCalculationsCommand(level).execute()
            // Level 3, for example, is written to level3.dat in filesDir, replacing any earlier
            // save.
            val file = File(filesDir, "level" + level.levelNr + ".dat")
            Log.i("SAVELEVELACTION", "Saving " + file.absolutePath + "  score " + level.scoreBoard.finalPrice)
            ObjectOutputStream(FileOutputStream(file)).use { oos ->
                oos.writeObject(level)
                oos.flush()
            }
        } catch (e: FileNotFoundException) {
            Toast.makeText(levelView.context, e.message, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Toast.makeText(levelView.context, e.message, Toast.LENGTH_SHORT).show()
        }

    }
}
