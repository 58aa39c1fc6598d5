/*
 * A serializable segment between two DPoints, whose ends can be reassigned only from within the
 * module.
 */
package dk.bravavel.bridgeengineer.model

import java.io.Serializable

class Line : Serializable {

    var p1: DPoint
        internal set
    var p2: DPoint
        internal set


    constructor(p1: DPoint, p2: DPoint) {
        this.p1 = p1
        this.p2 = p2
    }

    /**
     * Builds a new line from fresh points shifted by the vector's x and y, leaving this line
     * unchanged.
     */
    fun movedClone(vector: DPoint) = Line(DPoint(p1.x + vector.x , p1.y + vector.y) ,
            DPoint(p2.x + vector.x , p2.y + vector.y) )

    override fun toString() = "p1=" + p1 + " p2=" + p2

    companion object {

        const val serialVersionUID = 1L
    }

}
