/*
 * Bundles one level's state: its score limits, the part kinds it offers, the drawing space and the
 * calculated model, and toString prints only the model's frames.
 */
package dk.bravavel.bridgeengineer.model.level

import java.io.Serializable

/**
 * Holder all information for the current level.
 */


class Level(
    levelNr: Int,
    backGround: Int,
    modelSize: Float,
    train: Train,
    val scoreBoard: ScoreBoard
) : Serializable {

    enum class Mode {
        CONSTRUCTION, ANIMATION, CALCULATION
    }

    var levelNr = levelNr
    var icon = 0
    var caput = false
    var errorText = ""
    var decription = ""
    var mode = Mode.CONSTRUCTION
    var calcProgress = 0
    var modelSize = modelSize
    var numberOfCalcParts = 10
    var locked = true
    var numberOfFrames = 0

    val types = AvailableBridgeParts()
    val drawSpace = DrawSpace(backGround, train)

    /**
     * This is not serialized, and because field initializers do not run on Java deserialization, a
     * restored Level has null here until it is reassigned.
     */
    @Transient var modelSpace = ModelSpace()

    override fun toString(): String {
        return modelSpace.toString()
    }


}
