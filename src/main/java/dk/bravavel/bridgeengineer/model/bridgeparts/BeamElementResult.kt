package dk.bravavel.bridgeengineer.model.bridgeparts

import java.util.ArrayList

class BeamElementResult( val element: BeamElement) : Entity {
    /**
     * Typed as a read-only List, so callers cannot add results through this property.
     */
    val resultLines:List<BeamElementPartResult> = ArrayList()

    override fun toString(): String {
        return element.id.toString()
    }

    override val id: Int
        get() = element.id
}
