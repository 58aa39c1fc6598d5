/*
 * Places each wheel of the frame's train on the deformed bridge. For every wheel point, it picks
 * the part result on a train beam whose deformed start point is nearest and sets the wheel's y to
 * that point's y, keeping x. It reads levelFrame.result, so the frame's part results must already
 * be filled.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.Line
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementPartResult
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame
import dk.bravavel.bridgeengineer.utils.CoordUtils

/**
 * Finds the height of the bridge under train wheels and sets the train wheels to this Y value
 */
class CalculateTrainPostDeformationPosition(level: Level, private val levelFrame: LevelFrame) : AbstractLevelCommand(level) {

    public override fun executeImpl() {
        val frameNr = levelFrame.number
        // Frame 0 is always processed, even with no train load.
        if (levelFrame.trainLoad.size == 0 && frameNr > 0) { // no train load, nothing to move
            return
        }

        val trainFrame = levelFrame.trainFrame
        for (pWheel in trainFrame!!.wagonsList) {
            val disp = getDisp(pWheel)
            if (disp != null) {
                // Only y changes; x stays as set before deformation.
                pWheel.y = DPoint(pWheel.x, disp.p1.y).y
            }
        }
    }

    private fun getDisp(p: DPoint): Line? {
        val nearestBeamElement = findNearest(p)
        if (nearestBeamElement != null) {
            return nearestBeamElement.deformation
        }
        return null
    }

    private fun findNearest(p: DPoint): BeamElementPartResult? {
        // Parts 10000 or more away are never chosen. A wheel with no train-beam part closer than
        // that keeps its y.
        var smallest = 10000.0
        var bestFit: BeamElementPartResult? = null
        for (beamPartRes in levelFrame.result) {
            // cheap way to get only the train moving beams:
            if (level.modelSpace.trainBeams.contains(beamPartRes.element.getBeam())) {
                val dist = CoordUtils.getDistance(beamPartRes.deformation.p1, p)
                // The comparison is strict, so on equal distances the first part in result order
                // wins.
                if (dist < smallest) {
                    smallest = dist.toDouble()
                    bestFit = beamPartRes
                }
            }
        }
        return bestFit
    }
}
