/*
 * Repeatedly joins pairs of same-type beams that isBeamsParalel accepts into one beam, working in
 * place on the level's beam list until no pair qualifies.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.utils.CoordUtils

/**
 * This class searches for two parallel beams of the same element type
 * that meet at a point no other beam touches:
 * (.--.--.)
 * if it exist, replace them with one beam between their outer ends.
 */
class MergeColumnsCommand(level: Level) : AbstractLevelCommand(level) {

    internal var canbasBeamList: ArrayList<Beam> = level.drawSpace.canbasBeamList

    override fun executeImpl() {

        // Each merge changes the list, so the scan restarts from the start until a full pass finds
        // nothing.
        while (merge()) {
        }

    }

    private fun merge(): Boolean {
        for (b1 in canbasBeamList) {
            val listOfParallelBeams = ArrayList<Beam>()
            for (b2 in canbasBeamList) {
                // b1 matches itself here, so a list of two means exactly one other beam shares
                // b1.p2. For example, A (0,0)-(1,0) and B (1,0)-(2,0) give [A, B] at (1,0).
                if (b2.p1 == b1.p2 || b2.p2 == b1.p2) {
                    listOfParallelBeams.add(b2)
                }
            }
            if (mergeHvisDerErPraesisToIForlaengelse(listOfParallelBeams, b1.p2, b1.elementEnum)) {
                // Returning at once leaves both loops before they iterate over the modified list.
                return true
            }
        }
        return false
    }

    private fun mergeHvisDerErPraesisToIForlaengelse(beams: List<Beam>, curPoint: DPoint, ele: ElementEnum): Boolean {
        if (beams.size == 2
                && CoordUtils.isBeamsParalel(beams[0], beams[1])
                && beams[0].elementEnum == beams[1].elementEnum) {

            // The new beam spans the far ends, (0,0)-(2,0) in the example, and takes b1's element
            // type.
            canbasBeamList.add(Beam(
                    beams[0].getOppersite(curPoint)!!,
                    beams[1].getOppersite(curPoint)!!,
                    ele,
                    0))
            canbasBeamList.removeAll(beams)
            return true
        }
        return false
    }


}
