package dk.bravavel.bridgeengineer.model.levelcommands

import android.util.Log

import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame

/**
 * This class is the super class of all commands related to the time output,
 * if you want to make output for one instance in time, this is the right place to start
 */
abstract class AbstractLevelFrameCommand
/**
 * Constructor, this class shall be extended
 *
 * @param levelFrame
 */
(val levelFrame: LevelFrame) {

    /**
     * Execute the command and log information
     */
    fun execute() {
        // Same timing pattern as the level commands, but logged under its own tag so frame
        // commands can be told apart in the log.
        val time = System.currentTimeMillis()
        executeImpl()

        Log.i("COMMAND_FRAME", javaClass.simpleName + ": " + (System.currentTimeMillis() - time))
    }

    /**
     * Execute the command
     */
    abstract fun executeImpl()

}
