package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

class CheckForRightBeamsCommand(level: Level, private val sup: Support) : AbstractLevelCommand(level) {
    var message = ""
    private set
    /**
     * Checks to see if there are any connections between the support and a beam
     * with the wrong material: steel or cable elements on a concrete support, or
     * concrete elements on a steel support.
     */
    override fun executeImpl() {
        // Only the first conflicting beam sets a message; the loop returns at once, and if none
        // conflicts the message stays empty.
        for (b in level.drawSpace.canbasBeamList) {
            //Checks if a beam is connected to this support
            if (sup.p == b.p1 || sup.p == b.p2) {
                //If a beam is connected check material
                if (isSteelMaterial(b)) {
                    // A steel or cable beam only conflicts with a concrete support; other support
                    // types accept it.
                    if (sup.supportType == SupportEnum.CONCRETE_SUPPORT) {
                        message = "You cannot add steel elements to a concrete support"
                        return
                    }
                } else {
                    if (sup.supportType == SupportEnum.STEEL_SUPPORT) {
                        message = "You cannot add concrete elements to a steel support"
                        return
                    }
                }
            }
        }
    }

    /**
     * Steel and cable elements count as steel; every other element type is treated as concrete.
     */
    private fun isSteelMaterial(b: Beam): Boolean {
        if (b.elementEnum == ElementEnum.STEEL_L) {
            return true
        }
        if (b.elementEnum == ElementEnum.STEEL_M) {
            return true
        }
        return if (b.elementEnum == ElementEnum.STEEL_S) {
            true
        } else b.elementEnum === ElementEnum.CABLE_L || b.elementEnum === ElementEnum.CABLE_S
    }
}
