/*
 * Fills the model-space train's wagonColors with random values from 0 to 3.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.level.Level
import java.util.Random

class CreateTrainColorsCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        println("CREATE TRAIN COLORS COMMAND")
        val rnd = Random()
        val numberOfIconsNeeded = level.drawSpace.train.numberOfWagons
        // The inclusive range adds numberOfWagons + 1 values, so 3 wagons give 4 colors.
        for (i in 0..numberOfIconsNeeded) {
            println("NUMBER")
            // Throws unless modelSpace.train is already set, as CreateBridgeModelSpaceCommand
            // does.
            modelSpace.train!!.wagonColors.add(rnd.nextInt(4))
        }
    }
}
