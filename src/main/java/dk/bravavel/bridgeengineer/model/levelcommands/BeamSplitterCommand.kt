/*
 * Splits canvas beams where the new beam's endpoints touch them. For each endpoint, the first
 * canvas beam whose GeometriUtil.distance to it is under 1 is removed. Two beams meeting at the
 * point take its place: the piece toward its old p2 gets newNumber, and the piece from its old p1
 * keeps the old number. beamSplitted counts the splits, from 0 to 2.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.utils.GeometriUtil

/**
 * This class is responsible for splitting beams into pieces
 */

class BeamSplitterCommand(level: Level, internal var newBeam: Beam, private val newNumber: Int) : AbstractLevelCommand(level) {

    var beamSplitted: Int = 0

    override fun executeImpl() {

        val canbasBeamList = level.drawSpace.canbasBeamList

        for (it in canbasBeamList) {
            // Stopping at the first match keeps the loop from going on over a list it has just
            // changed.
            if (GeometriUtil.distance(newBeam.p1, it.p1, it.p2) < 1) {
                level.drawSpace.canbasBeamList.remove(it)
                //Delete old one
                level.drawSpace.canbasBeamList.add(Beam(newBeam.p1, it.p2, it.elementEnum, newNumber))
                level.drawSpace.canbasBeamList.add(Beam(it.p1, newBeam.p1, it.elementEnum, it.number))
                beamSplitted++
                break
            }
        }

        for (it in canbasBeamList) {
            if (GeometriUtil.distance(newBeam.p2, it.p1, it.p2) < 1) {
                level.drawSpace.canbasBeamList.remove(it)
                //Delete old one
                level.drawSpace.canbasBeamList.add(Beam(newBeam.p2, it.p2, it.elementEnum, newNumber))
                level.drawSpace.canbasBeamList.add(Beam(it.p1, newBeam.p2, it.elementEnum, it.number))
                beamSplitted++
                break
            }
        }

    }

}
