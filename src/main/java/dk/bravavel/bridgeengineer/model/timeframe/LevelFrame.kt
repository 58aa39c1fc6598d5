/*
 * Holds one calculation frame: its number, a caput flag, the element results, the train line loads
 * and an optional TrainFrame used for drawing.
 */
package dk.bravavel.bridgeengineer.model.timeframe

import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementPartResult
import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad

import java.io.Serializable

/**
 * Represents a "frame"
 * -- containing reactions from all levels calculations and also a visual representation
 * (TrainFrame).
 */
class LevelFrame(number: Int) : Serializable {

    var number: Int = number
        internal set
    var isCaput: Boolean = false
    var trainFrame: TrainFrame? = null
    var result: MutableList<BeamElementPartResult> = ArrayList()
    var trainLoad: MutableList<LineLoad> = ArrayList()
        internal set

    override fun toString(): String {
        val buffer = StringBuffer()
        var i = 0
        val size = result.size

        // Caps the output at three results, so with 5 results only indices 0 to 2 are printed
        // before the train line; a null trainFrame reads as TRAINnull.
        while (i < size && i != 3) {
            buffer.append(result[i])
            buffer.append("\n")
            i++
        }
        buffer.append("TRAIN" + trainFrame + "\n")

        return buffer.toString()
    }
}
