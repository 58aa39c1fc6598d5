/*
 * Sets message when the beam uses one of the five steel or cable materials and either end has a y
 * greater than the drawing's water level. Otherwise message stays empty. It is never cleared, so
 * callers read it after execute.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * This class checks whether a steel or cable beam is placed under sea level
 */
class BeamUnderSeaLevel(level: Level, private val beam: Beam) : AbstractLevelCommand(level) {
    var message = ""
        private set


    private fun isSteelMaterial(): Boolean {
        if (beam.elementEnum == ElementEnum.STEEL_L) {
            return true
        }
        if (beam.elementEnum == ElementEnum.STEEL_M) {
            return true
        }
        if (beam.elementEnum == ElementEnum.STEEL_S) {
            return true
        }
        return if (beam.elementEnum == ElementEnum.CABLE_L) {
            true
        } else beam.elementEnum == ElementEnum.CABLE_S
    }

    override fun executeImpl() {
        // A larger y counts as under water here, so one end below the line is enough.
        if (isSteelMaterial() && (beam.p1.y > level.drawSpace.waterLevel || beam.p2.y > level.drawSpace.waterLevel)) {
            message = "You cannot use steel under water level"
        }
    }
}
