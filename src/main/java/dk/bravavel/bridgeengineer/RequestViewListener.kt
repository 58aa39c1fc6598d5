package dk.bravavel.bridgeengineer

/**
 * Asks the activity to show another view; level is the zero based level number for GAME.
 */
interface RequestViewListener {
    enum class ViewEnum {
        GAME,
        LEVEL_CHOSER
    }

    fun requestView(view: ViewEnum, level: Int)
}
