/*
 * A two-dimensional point stored in a mutable float array, with integer views that drop the
 * fraction. Those integer views drive the text form, equality and hashing. So (1.7, 2.2) and (1.1,
 * 2.9) count as the same point.
 */
package dk.bravavel.bridgeengineer.model

import java.io.Serializable

/**
 * Punkt i koordinatsystemet
 */
class DPoint(var coords: FloatArray) : Serializable {

    constructor(x : Float, y : Float) : this(floatArrayOf(x,y))

    val xasInt: Int
        get() = coords[0].toInt()

    val x:Float
        get() = coords[0]

    /**
     * Only y is writable, and setting it changes the shared coords array in place.
     */
    var y:Float
        get() = coords[1]
        set(value) = run{coords[1] = value}

    val yasInt: Int
        get() = coords[1].toInt()

    fun scaledClone(factor : Float) : DPoint = DPoint(coords[0] * factor, coords[1] * factor)

    override fun toString(): String = " " + xasInt + "," + yasInt

    // Points are compared by their whole-number coordinates
    override fun equals(other: Any?): Boolean {
        var ok = false
        if (other != null && other is DPoint) {
            ok = other.xasInt == xasInt && other.yasInt == yasInt
        }
        return ok
    }

    override fun hashCode(): Int {
        // Uses the same truncated values as equals, so equal points get equal hashes.
        return 31 * xasInt + yasInt
    }

    companion object {

        const val serialVersionUID = 1L
    }
}
