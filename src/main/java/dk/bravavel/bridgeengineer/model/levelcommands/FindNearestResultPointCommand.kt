/*
 * Scans a frame's results for the part whose deformation.p1 lies closest to the given point. It
 * exposes that part through closestRes, which holds the answer once execute has run.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementPartResult
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame
import dk.bravavel.bridgeengineer.utils.CoordUtils

class FindNearestResultPointCommand(frame: LevelFrame, private val point: DPoint) : AbstractLevelFrameCommand(frame) {

    var closestRes: BeamElementPartResult? = null
        private set

    override fun executeImpl() {
        // Parts 10000 or more away never match, so closestRes stays null in that case or when
        // result is empty, and a tie keeps the earlier part.
        var minDistance = 10000.0
        for (part in levelFrame.result) {

            val distance = CoordUtils.getDistance(part.deformation.p1, this.point)
            if (distance < minDistance) {
                minDistance = distance.toDouble()
                this.closestRes = part
            }



        }

    }
}
