/*
 * Holds the list of levels, built once at construction by a LevelFactory reading the given
 * directory.
 */
package dk.bravavel.bridgeengineer.model

import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.level.LevelFactory
import java.io.File

class TheModel(dir: File) {
    var levels: List<Level> = ArrayList()

    init {
        val fac = LevelFactory(dir)
        levels = fac.createLevels()
    }
}
