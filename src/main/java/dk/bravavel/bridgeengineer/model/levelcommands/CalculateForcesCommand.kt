/*
 * Turns a solved displacement vector into per-part results for every model beam that has an
 * element. Each element is split into numberOfCalcParts equal parts. Each part gets a line between
 * its deformed start and end points and N and M section forces taken at its midpoint as B(y) times
 * the element's local displacements. Results collect per element in berList, which callers read
 * after execute. Building deformed points also flags the level frame as caput when a rotated
 * displacement exceeds 5 * modelSize in y.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import Jama.Matrix
import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.Line
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElement
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementPartResult
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementResult
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame
import dk.bravavel.bridgeengineer.utils.CoordUtils

/**
 * Beräknar eleents forces under given deformationsvektor
 */
class CalculateForcesCommand(level: Level, private val displacementVector: Matrix, private val levelFrame: LevelFrame) : AbstractLevelCommand(level) {

    /**
     * Holds one entry per beam with an element, in modelBeamList order. Each entry's resultLines
     * are indexed by part number, which CalculateLocalForcesCommand relies on.
     */
    val berList = ArrayList<BeamElementResult>()

    public override fun executeImpl() {
        val it = level.modelSpace.modelBeamList.iterator()
        println("MODELBEAMLIST=" + level.modelSpace.modelBeamList.size)
        while (it.hasNext()) {
            val beam = it.next()
            val ele = beam.beamElement

            if (ele != null) {
                val berl = BeamElementResult(ele)

                val beamVel = ele.getVeleLocal(displacementVector)
                val nrOfParts = level.numberOfCalcParts
                val partLength = ele.length() / nrOfParts

                // deformed start and end point of each part
                for (i in 0 until nrOfParts) {
                    // For example, length 10 with 4 parts gives partLength 2.5: part 1 spans 2.5
                    // to 5 and its forces are taken at 3.75.
                    val x1 = i * partLength
                    val p1 = findDeformedPointForPart(ele, x1)
                    val x2 = (i + 1) * partLength
                    val p2 = findDeformedPointForPart(ele, x2)

                    // section forces in the middle of the part: B(x) * Vle
                    val y = (i + 0.5f) * partLength
                    // Row 1 of B*Vle is used as the moment and row 0 as the normal force.
                    val m = (ele.getBMatrix(y).times(beamVel)).get(1, 0)
                    val n = (ele.getBMatrix(y).times(ele.getVeleLocal(displacementVector))).get(0, 0)
                    // Fall speed starts at 0 and only the crash animation raises it.
                    val beamPartres = BeamElementPartResult(Line(p1, p2), 0,
                            BeamElementPartResult.Forces(n, m), ele)
                    berl.resultLines.add(beamPartres)
                }
                berList.add(berl)
            }
        }
    }

    /**
     * Hittar en punkt pa en deformerats elemtn med given avstand
     */
    private fun findDeformedPointForPart(beamElement: BeamElement, dist: Float): DPoint {
        // This is the undeformed point at fraction dist/length along p1 to p2.
        val startpoint = CoordUtils.getCoordsBetween2Points(beamElement.p1, beamElement.p2,
                dist / beamElement.length())
        //matrix multiply N * V for point:
        val angle = beamElement.angle()
        val beamVel = beamElement.getVeleLocal(displacementVector)
        val x = (beamElement.getNele(dist) * beamVel).get(0, 0)
        val y = (beamElement.getNele(dist) * beamVel).get(1, 0)
        val plocal = DPoint(x.toFloat(), y.toFloat())
        // The local displacement is rotated by the element angle into global x and y.
        var p = DPoint((plocal.x * Math.cos(angle.toDouble()) - plocal.y * Math.sin(angle.toDouble())).toFloat(),
                (plocal.x * Math.sin(angle.toDouble()) + plocal.y * Math.cos(angle.toDouble())).toFloat())
        // The caput test uses the unscaled displacement. For example, modelSize 2 gives a limit of
        // 10.
        if (p.y > level.modelSize * 5) levelFrame.isCaput = true
        // The displacement is magnified 25 times for display and added to the undeformed point.
        p = DPoint(startpoint.x + p.x * 25f,
                startpoint.y + p.y * 25f)
        return p
    }

}
