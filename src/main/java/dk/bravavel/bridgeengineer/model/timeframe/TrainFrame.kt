/*
 * Holds a train's front and back x positions and a list of wagon points for drawing one frame.
 */
package dk.bravavel.bridgeengineer.model.timeframe

import dk.bravavel.bridgeengineer.model.DPoint

import java.io.Serializable

/**
 * Represents a train in [LevelFrame].
 */
class TrainFrame(var trainFrontX: Int, var trainBackX: Int) : Serializable {
    var wagonsList: MutableList<DPoint>

    init {
        wagonsList = ArrayList()
    }

    override fun toString(): String {
        val buffer = StringBuffer()
        // Entries run together with no separator, and an empty list gives an empty string.
        for (i in wagonsList.indices) {
            buffer.append("v" + i + ": " + wagonsList[i])
        }
        return buffer.toString()
    }
}
