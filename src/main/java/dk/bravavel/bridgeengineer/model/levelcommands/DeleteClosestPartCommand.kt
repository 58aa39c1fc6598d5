/*
 * Deletes the drawn part nearest a tapped point. A non-fixed support within reach takes priority;
 * otherwise the closest qualifying beam is removed, and nothing changes if neither is found.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.utils.CoordUtils
import dk.bravavel.bridgeengineer.utils.GeometriUtil

class DeleteClosestPartCommand(level: Level, private val p: DPoint) : AbstractLevelCommand(level) {

    override fun executeImpl() {


        //Prevent user from deleting fixed Supports
        if (removeSupports(p)) return

        //Find the closest Beam and remove it.
        var distance = 9999999.0
        var closestBeam: Beam? = null
        for (b in level.drawSpace.canbasBeamList) {
            val tempDistance = GeometriUtil.distance(p, b.p1, b.p2)
            if (tempDistance < distance) {
                // Only beams for which pointBetweenPoints holds can be picked, so a nearer beam
                // that fails this test is skipped.
                if (GeometriUtil.pointBetweenPoints(p, b.p1, b.p2)) {
                    closestBeam = b
                    distance = tempDistance
                }
            }
        }

        closestBeam?.let {
            level.drawSpace.canbasBeamList.remove(it)
        }


    }

    private fun removeSupports(p: DPoint): Boolean {
        for (s in level.drawSpace.canvasSupportList) {
            if (s.supportType != SupportEnum.FIXED_SUPPORT) {
                // The first non-fixed support in list order that is under 50 units away is
                // removed, not necessarily the nearest one.
                if (CoordUtils.getDistance(s.p, p) < 50) {
                    level.drawSpace.canvasSupportList.remove(s)
                    // Returning right after remove means the loop never continues over the changed
                    // list.
                    return true
                }
            }
        }
        return false
    }
}
