package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

class CheckForRightSupportCommand(level: Level, private val beam: Beam) : AbstractLevelCommand(level) {
    var message = ""
        private set

    /**
     * Steel and cable both count as steel here, so the same rules as the beam check apply.
     */
    private val isSteelMaterial: Boolean
        get() {
            if (beam.elementEnum == ElementEnum.STEEL_L) {
                return true
            }
            if (beam.elementEnum == ElementEnum.STEEL_M) {
                return true
            }
            return if (beam.elementEnum == ElementEnum.STEEL_S) {
                true
            } else beam.elementEnum === ElementEnum.CABLE_L || beam.elementEnum === ElementEnum.CABLE_S

        }

    /**
     * Stops at the first support that conflicts with this beam's material; the message stays empty
     * when nothing conflicts.
     */
    override fun executeImpl() {
        /*
         * This method uses a boolean value to check if there is material  connected to
         * the support that makes it wrong.
         */
        for (s in level.drawSpace.canvasSupportList) {
            //Checks if a beam is connected to this support
            if (s.p == beam.p1 || s.p == beam.p2) {
                //If a beam is connected check material
                if (isSteelMaterial) {
                    if (s.supportType == SupportEnum.CONCRETE_SUPPORT) {
                        message = "You cannot add steel elements to a concrete support"
                        return
                    }
                } else {
                    if (s.supportType == SupportEnum.STEEL_SUPPORT) {
                        message = "You cannot add concrete elements to a steel support"
                        return
                    }
                }
            }
        }
    }
}
