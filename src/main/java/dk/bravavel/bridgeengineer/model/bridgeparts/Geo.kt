/*
 * Records a numbered point with coordinates. Its id is that number, and nodeNumber and
 * startDOFNumber are mutable and start at 0.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import dk.bravavel.bridgeengineer.model.DPoint

data class Geo( val coords: DPoint,  val number: Int):Entity {
    var nodeNumber = 0
    var startDOFNumber:Int = 0

    override val id: Int
        get() = number

    override fun toString(): String {
        return (""+number +" ( "+ coords.x +" , " + coords.y +" )")
    }
}
