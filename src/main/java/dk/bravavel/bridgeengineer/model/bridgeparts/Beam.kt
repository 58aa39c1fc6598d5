/*
 * A numbered bridge beam between two points, exposed as an Entity through its number. Its ends are
 * ordered at construction.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.utils.CoordUtils

data class Beam(var p1: DPoint,
                var p2: DPoint,
                var elementEnum: ElementEnum,
                val number: Int) : Entity {
    var hing = "N"
    var beamElement: BeamElement? = null
    var geoPointBegin: Int = 0
    var geoPointEnd: Int = 0
    val numberOfElements = 1

    override val id: Int
        get() = number

    /**
     * Example: (5,0) and (2,3) swap so that p1 is (2,3), and (1,4) and (1,2) swap because their x
     * values are equal.
     */
    init {
        // Keep p1 as the leftmost (then lowest) end point
        if (p1.x > p2.x || p1.x == p2.x && p1.y > p2.y) {
            val p = p1
            p1 = p2
            p2 = p
        }
    }

    fun lenght(): Float {
        return CoordUtils.getDistance(p1, p2)
    }

    /**
     * Returns p2 only when d matches p1 under DPoint's truncated equality, and p1 for any other
     * point, even one off the beam.
     */
    fun getOppersite(d: DPoint): DPoint? {
        return if (d == p1) p2 else p1
    }

    override fun toString(): String {
        return "Beam{ numberOfElements=" + numberOfElements + ", p1=" + p1 + " , p2=" + p2 + "}"
    }


}
