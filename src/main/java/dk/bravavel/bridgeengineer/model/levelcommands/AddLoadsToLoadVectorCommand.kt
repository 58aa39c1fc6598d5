/*
 * Builds the load vector for one time frame from the frame's train loads and then the static
 * loads. Each line load is placed on its beam and clipped to the beam element. It is then cut into
 * numberOfCalcParts point loads. Each point load is spread over the element's six end degrees of
 * freedom with fixed-end formulas, turned into global axes. plusValue adds every share on top of
 * what is already in the vector.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import Jama.Matrix

import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElement
import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.utils.CoordUtils
import dk.bravavel.bridgeengineer.utils.plusValue

/**
 * This class is responsible for adding the loads to the load vector
 */
class AddLoadsToLoadVectorCommand(level: Level, private val loadVector: Matrix, private val frame: Int) : AbstractLevelCommand(level) {

    override fun executeImpl() {

        // A frame index outside frameRes throws, and so does a load whose beamNr matches no model
        // beam.
        val levelFrame = modelSpace.frameRes[frame]

        for (load in levelFrame.trainLoad) {
            addLineLoad(load)
        }

        for (load in modelSpace.staticLoadList) {
            addLineLoad(load)
        }
    }

    private fun addLineLoad(load: LineLoad) {
        // Zero-length loads add nothing and are dropped. AddTrainLoadToLoadListCommand makes one
        // when the train front sits exactly on a beam start.
        if (load.enddist == load.startdist) {
            return
        }

        val beam = modelSpace.modelBeamList.firstOrNull { beam ->
            beam.number == load.beamNr
        } ?: throw NullPointerException()

        val realStart = beam.p1
        val realEnd = beam.p2

        val realLength = CoordUtils.getDistance(realStart, realEnd)
        val relStartCord = load.startdist / realLength
        val relEndCord = load.enddist / realLength

        val coordStart = CoordUtils.getCoordsBetween2Points(realStart, realEnd, relStartCord)
        val coordEnd = CoordUtils.getCoordsBetween2Points(realStart, realEnd, relEndCord)

        val beamElement = beam.beamElement ?: throw NullPointerException()

        val distance = CoordUtils.getDistance(beamElement.p1, coordStart)
        // The load is kept only if its start lies within the element length from the element's p1.
        // The factor enlarges the distance slightly, so a start lying on the far end is rejected.
        if (distance * 1.00000001 < beamElement.length()) {
            val qStart = load.startvalue
            val qEnd = load.getLoadValueAtPoint(CoordUtils.getDistance(beamElement.p2, realStart) * 1.000001f)
            // A zero value at the element's far end is taken to mean the load stops inside the
            // element. In that case its own end value and end position are used instead of running
            // to the element end.
            if (qEnd == 0.0f) {
                //Kort element
                val qEnd2 = load.endvalue
                val relEnd = CoordUtils.getDistance(beamElement.p1, coordEnd) / beamElement.length()
                addLineLoadToVector(qStart, qEnd2, distance / beamElement.length(), relEnd, beamElement, load)
            } else {
                addLineLoadToVector(qStart, qEnd, distance / beamElement.length(), 1f, beamElement, load)
            }
        }
    }

    private fun addLineLoadToVector(qstart: Float, qend: Float, relstart: Float, relend: Float, ele: BeamElement, load: LineLoad) {
        val numberOfParts = level.numberOfCalcParts
        val elementLength = ele.length()
        val startPos = relstart * elementLength
        val endPos = relend * elementLength

        // Each slice becomes a point load at its midpoint, equal to the intensity there times the
        // slice length. Example: 4 parts, startPos 0, endPos 2, qstart 1 and qend 3 give slices of
        // 0.5 at 0.25, 0.75, 1.25 and 1.75. Their intensities are 1.25, 1.75, 2.25 and 2.75, which
        // total 4, the trapezoid's area.
        for (i in 0 until numberOfParts) {
            val lengthOfLoad = endPos - startPos
            val parti = lengthOfLoad / numberOfParts
            val accPart = i * parti
            val q: Float
            val startRelToElement = startPos + accPart + 0.5f * parti

            // Linear interpolation between qstart and qend, measured from the load's start. It
            // divides by lengthOfLoad, so startPos equal to endPos gives NaN or infinity.
            q = qstart + (qend - qstart) / lengthOfLoad * (startRelToElement - startPos)
            addSingleLoadToVector(ele, q * Math.abs(parti), startRelToElement, load.angle)
        }

    }

    private fun addSingleLoadToVector(ele: BeamElement, value: Float, a: Float, angleDegIn: Float) {
        val angle = StrictMath.toRadians(angleDegIn.toDouble()).toFloat()
        val elementAngle = ele.angle()
        val length = ele.length()
        val b = length - a

        // pC is the part of the load along the element and pS the part across it, taken from the
        // gap between load angle and element angle.
        val pC = value * Math.cos((angle - elementAngle).toDouble())
        val pS = value * Math.sin((angle - elementAngle).toDouble())

        val f1 = b / length * pC
        // Shears are fixed-end reactions for a point load at a from the start and b from the end,
        // since pS·b²/L²·(1+2a/L) equals pS·b²(3a+b)/L³. The axial part is split in proportion to
        // b and a.
        val m1 = pS * b * b / (length * length) * (1 + 2 * a / length)
        val f2 = a / length * pC
        val m2 = pS * a * a / (length * length) * (1 + 2 * b / length)

        val fx2 = (f1 * Math.cos(elementAngle.toDouble()) - m1 * Math.sin(elementAngle.toDouble())).toFloat()
        val mx2 = (f2 * Math.cos(elementAngle.toDouble()) - m2 * Math.sin(elementAngle.toDouble())).toFloat()

        val fy2 = (f1 * Math.sin(elementAngle.toDouble()) + m1 * Math.cos(elementAngle.toDouble())).toFloat()
        val my2 = (f2 * Math.sin(elementAngle.toDouble()) + m2 * Math.cos(elementAngle.toDouble())).toFloat()


        loadVector.plusValue(ele.startXDOF, 0, fx2)
        loadVector.plusValue(ele.endXDOF, 0, mx2)


        loadVector.plusValue(ele.startYDOF(), 0, fy2)
        loadVector.plusValue(ele.endYDOF(), 0, my2)

        // The rotation entries get the fixed-end moments pS·a·b²/L² at the start and -pS·a²·b/L²
        // at the end.
        loadVector.plusValue(ele.startRDOF(), 0, (pS * a * b * b / (length * length)).toFloat())
        loadVector.plusValue(ele.endRDOF(), 0, (-pS * a * a * b / (length * length)).toFloat())
    }

}
