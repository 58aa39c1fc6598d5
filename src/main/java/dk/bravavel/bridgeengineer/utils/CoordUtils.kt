/*
 * Plane-geometry helpers on DPoint coordinates and beam endpoints: Euclidean distance, direction
 * angle, interpolation between two points and a same-direction test for two beams.
 */
package dk.bravavel.bridgeengineer.utils

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import kotlin.math.atan
import kotlin.math.sqrt

object CoordUtils {
    fun getDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val x = x2 - x1
        val y = y2 - y1
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    fun getDistance(p1: DPoint, p2: DPoint): Float {
        return getDistance(p1.x, p1.y, p2.x, p2.y)
    }

    /**
     * Returns the direction from point 1 to point 2 in radians within [0, 2π): atan of the slope
     * is shifted by π for leftward directions and by 2π for downward-right ones, e.g. (0,0) to
     * (-1,-1) gives π/4 + π = 5π/4.
     */
    private fun getAncle(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val angle: Double
        val tan = (y2 - y1) / (x2 - x1)

        if (y2 - y1 >= 0 && x2 - x1 >= 0) {
            angle = atan(tan.toDouble())
        } else if (y2 - y1 >= 0 && x2 - x1 <= 0) {
            angle = atan(tan.toDouble()) + Math.PI
        } else if (y2 - y1 <= 0 && x2 - x1 < 0) {
            angle = atan(tan.toDouble()) + Math.PI
        } else if (y2 - y1 <= 0 && x2 - x1 >= 0) {
            angle = atan(tan.toDouble()) + 2 * Math.PI
        } else {
            angle = atan(tan.toDouble())
        }

        return angle.toFloat()
    }

    fun getAncle(p1: DPoint, p2: DPoint): Float {
        return getAncle(p1.x, p1.y, p2.x, p2.y)
    }

    /**
     * relDist 0 returns p1, 1 returns p2 and 0.5 the midpoint; values outside 0..1 extrapolate
     * along the line.
     */
    fun getCoordsBetween2Points(p1: DPoint, p2: DPoint, relDist: Float): DPoint {
        return DPoint(p1.x + (p2.x-p1.x) * relDist, p1.y + (p2.y-p1.y) * relDist)
    }

    fun isBeamsParalel(b1: Beam, b2: Beam): Boolean {
        val v1 = floatArrayOf(b1.p2.x - b1.p1.x, b1.p2.y - b1.p1.y)
        val v2 = floatArrayOf(b2.p2.x - b2.p1.x, b2.p2.y - b2.p1.y)
        val scalarproduct = v1[0] * v2[0] + v1[1] * v2[1]
        // cosine of the angle between the two beam directions
        val theta = (scalarproduct / (sqrt(
            (v1[0] * v1[0] + v1[1] * v1[1]).toDouble()
        ) * sqrt((v2[0] * v2[0] + v2[1] * v2[1]).toDouble()))).toFloat()

        // A cosine near 1 means both beams point the same way; beams pointing in opposite
        // directions give a cosine near -1 and return false.
        return (Math.abs(1 - theta) < .0001)
    }
}
