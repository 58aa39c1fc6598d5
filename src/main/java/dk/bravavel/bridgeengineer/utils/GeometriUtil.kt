/*
 * Geometry tests for beams and polygons: distance from a point to a beam segment, overlap between
 * two beams, and point-in-polygon checks. Overlap combines CoordUtils.isBeamsParalel with a test
 * for an endpoint lying on a segment.
 */
package dk.bravavel.bridgeengineer.utils

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import kotlin.math.abs
import kotlin.math.sqrt

object GeometriUtil {
    fun distance(p: DPoint, p1: DPoint, p2: DPoint): Double {
        // points outside the segment's range count as very far away
        if (!pointBetweenPoints(p, p1, p2)) return 999999999999.1

        // Perpendicular distance from p to the line through p1 and p2: the cross-product magnitude
        // divided by the segment length.
        return abs(
            (p2.x - p1.x) * (p1.y - p.y) - (p1.x - p.x) * (p2.y - p1.y)
        ) / sqrt(((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x)).toDouble())
    }

    fun isBeamOverlapping(b1: Beam, b2: Beam): Boolean {
        // Identical endpoints count only in the same order; otherwise the beams must be parallel
        // and some endpoint must lie strictly inside the other beam.
        if (b1.p1 == b2.p1 && b1.p2 == b2.p2) return true
        if (!CoordUtils.isBeamsParalel(b1, b2)) return false

        if (isPointOnLine(b1.p1, b1.p2, b2.p1)) return true
        if (isPointOnLine(b1.p1, b1.p2, b2.p2)) return true
        if (isPointOnLine(b2.p1, b2.p2, b1.p1)) return true
        return isPointOnLine(b2.p1, b2.p2, b1.p2)
    }

    private fun isPointOnLine(ps: DPoint, pe: DPoint?, p: DPoint?): Boolean {
        // The summed distances are compared with a small tolerance for float rounding.
        return (ps != p) && (pe != p) &&
                abs(CoordUtils.getDistance(ps, p!!) + CoordUtils.getDistance(pe!!, p)
                        - CoordUtils.getDistance(ps, pe)) < 0.01f
    }

    fun pointInSomePolygon(p: DPoint, polList: List<List<DPoint>>): Boolean {
        for (pol in polList) {
            if (pointInPolygon(p, pol)) return true
        }
        return false
    }

    /**
     * Even-odd ray casting: each edge that straddles p's y and crosses to the right of p flips
     * result. j trails i from the last vertex, so the closing edge is included, and an empty list
     * gives false.
     */
    private fun pointInPolygon(p: DPoint, pol: List<DPoint>): Boolean {
        var result = false
        var j = pol.size - 1
        for (i in pol.indices) {
            if ((pol[i].y) > (p.y) != ((pol[j].y) > (p.y)) &&
                (p.x) < ((pol[j].x) - (pol[i].x)) * ((p.y) - (pol[i].y)) / ((pol[j].y) - (pol[i].y)) + (pol[i].x)
            ) {
                result = !result
            }
            j = i
        }
        return result
    }


    fun pointBetweenPoints(p: DPoint, p1: DPoint, p2: DPoint): Boolean {
        // Half the offset, truncated to whole units, gives centre c and radius; p must lie
        // strictly inside the circle whose diameter is p1-p2, e.g. p1 (0,0) and p2 (10,0) give c
        // (5,0) and radius² 25, so p (5,3) passes with 9.
        val x = ((p2.x - p1.x) * 0.5).toInt()
        val y = ((p2.y - p1.y) * 0.5).toInt()

        val c = DPoint(p1.x + x, p1.y + y)

        return (p.x - c.x) * (p.x - c.x) + (p.y - c.y) * (p.y - c.y) < x * x + y * y
    }
}
