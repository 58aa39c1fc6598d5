/*
 * Pairs an action code, one of ADD, REMOVE, BEAMSPLIT or BEAMSPLITDOUBLE, with the entity it
 * concerns, which may be null.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import java.io.Serializable

class HistoryItem( val action: Int, val ele: Entity?):Serializable {

    companion object {
        const val serialVersionUID = 1L

        const val ADD = 0
        const val REMOVE = 1
        const val BEAMSPLIT = 2

        const val BEAMSPLITDOUBLE = 3
    }
}
