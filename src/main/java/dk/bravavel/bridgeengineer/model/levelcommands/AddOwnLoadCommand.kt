/*
 * Appends a uniform self-weight load along the full length of every model beam to the static
 * loads. Running it twice adds each load twice.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * This class is responsible for adding the own load
 */
class AddOwnLoadCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        for (beam in modelSpace.modelBeamList) {
            modelSpace.staticLoadList.add(LineLoad(beam.number, 0f, beam.elementEnum.ownLoad, beam.lenght(), beam.elementEnum.ownLoad, 80f))
        }
    }
}
