package dk.bravavel.bridgeengineer.model.bridgeparts

import java.util.ArrayList

class BeamElementResult( val element: BeamElement) : Entity {
    /**
     * One part result per calculation part, in order along the element.
     */
    val resultLines:MutableList<BeamElementPartResult> = ArrayList()

    override fun toString(): String {
        return element.id.toString()
    }

    override val id: Int
        get() = element.id
}
