package dk.bravavel.bridgeengineer.model.levelcommands

import android.util.Log

import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.level.ModelSpace

/**
 * This class is the super class of all commands
 */
abstract class AbstractLevelCommand
/**
 * Constructor, this class shall be extended
 *
 * @param level
 */
(val level: Level) {

    val modelSpace: ModelSpace
        get() = level.modelSpace

    /**
     * Execute the command and log information
     */
    fun execute() {
        // Wall-clock time is taken around executeImpl only, so the logged figure is the run time
        // of the concrete command in milliseconds. If executeImpl throws, nothing is logged.
        val time = System.currentTimeMillis()
        executeImpl()

        Log.i("COMMAND_LEVEL", javaClass.simpleName + ": " + (System.currentTimeMillis() - time))
    }

    /**
     * Execute the command
     */
    abstract fun executeImpl()

}
