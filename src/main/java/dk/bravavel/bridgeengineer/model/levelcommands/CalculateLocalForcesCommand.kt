package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElement
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementResult
import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * Adds local forces caused by local line loads to bem element results under a given frame
 */
class CalculateLocalForcesCommand(level: Level, private val berList: List<BeamElementResult>, private val frame: Int) : AbstractLevelCommand(level) {

    /**
     * Train loads of this frame come first, then static loads; each adds to moments already held
     * in berList.
     */
    public override fun executeImpl() {
        for (lineLoad in level.modelSpace.frameRes[frame].trainLoad) {
            calc(lineLoad)
        }
        for (lineLoad in level.modelSpace.staticLoadList) {
            calc(lineLoad)
        }
    }

    /**
     * Splits each line load into numberOfCalcParts point loads at part midpoints, each being load
     * value times part length.
     */
    private fun calc(lineLoad: LineLoad) {
        // Dela upp lasten i N delar och rakna ut elementkrafterna separat for varje del:
        val beam = findBeam(level.modelSpace.modelBeamList, lineLoad.beamNr)!!
        val beamElement = beam.beamElement
        val antal = level.numberOfCalcParts
        val denna3dela = beamElement!!.length() / antal
        for (i in 0 until antal) {
            val togolaenAvElement = (i + 0.5f) * denna3dela
            calcLocalForcesFromSingleload((lineLoad.getLoadValueAtPoint(togolaenAvElement) * denna3dela).toDouble(), togolaenAvElement.toDouble(), beamElement, lineLoad.angle.toDouble(), findBeamElementRes(beamElement.id))

        }
    }

    private fun findBeamElementRes(elementNr: Int): BeamElementResult? {
        for (beamElementRes in berList) {
            if (beamElementRes.id == elementNr) {
                return beamElementRes
            }
        }
        return null
    }

    /**
     * Create a localforcemoment for given load on given position
     *
     * @param loadForce   simulated plloadforce/meter
     * @param pointOnWire x axes (length of beam)
     */
    private fun calcLocalForcesFromSingleload(loadForce: Double, pointOnWire: Double,
                                              ele: BeamElement, loadangle: Double, eleres: BeamElementResult?) {
        // Only the load component normal to the element (loadZ) changes the moment; loadY is used
        // only to skip zero loads.
        val angleDiff = Math.toRadians(loadangle) - ele.angle()
        val elemenetlength = Math.abs(ele.length()).toDouble()
        val a = pointOnWire
        val b = elemenetlength - a
        val loadY = Math.cos(angleDiff) * loadForce
        val loadZ = Math.sin(angleDiff) * loadForce
        if (loadZ != 0.0 || loadY != 0.0) {
            // calculate moment in N nodes on bar:
            val antal = level.numberOfCalcParts

            for (nod in 0 until antal) {
                val togolaenAvElement = (nod + 0.5) * elemenetlength / level.numberOfCalcParts
                var m: Double
                // Moment at each part midpoint from a point load at a, with b = length - a, using
                // one formula left of the load and another right of it.
                if (togolaenAvElement <= a && a != 0.0) { // must check A since if a=0 and = 0 then togolaenavelement is NAN
                    m = -(a * b * b * loadZ / (elemenetlength * elemenetlength)) * (2 * (togolaenAvElement / elemenetlength) + togolaenAvElement / a - 1)
                } else {
                    m = -(b * a * a * loadZ / (elemenetlength * elemenetlength)) * (2 * b / elemenetlength - (togolaenAvElement - a) / b - 2 * (togolaenAvElement - a) / elemenetlength)
                }

                // Expects the element result to exist and to hold at least numberOfCalcParts
                // lines, indexed like the parts here.
                val beamPartRes = eleres!!.resultLines[nod]
                beamPartRes.forces.m = m + beamPartRes.forces.m
            }
        }
    }

    private fun findBeam(beamList: List<Beam>, number: Int): Beam? {
        for (beam in beamList) {
            if (beam.number == number) {
                return beam
            }
        }
        return null
    }
}
