package dk.bravavel.bridgeengineer.ui.actions

import dk.bravavel.bridgeengineer.ui.level.LevelView

/**
 * An action that can be triggered on a [LevelView].
 */
abstract class Action(val levelView: LevelView, val isStateless: Boolean) {
    /**
     * Performs the action on levelView. isStateless is passed by each subclass and is never read
     * here.
     */
    abstract fun execute()
    abstract val icon: Int
    abstract val iconSelected: Int
}
