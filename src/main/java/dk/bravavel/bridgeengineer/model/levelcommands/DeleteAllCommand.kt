/*
 * Resets the level to its starting drawing, then clears the computed model through
 * DeleteCalculationsCommand.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

class DeleteAllCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        //Delete beams and keep only the fixed supports
        level.drawSpace.canbasBeamList.clear()
        // filter returns a new list, so the clear below does not empty it and the fixed supports
        // are added back.
        val removeList = level.drawSpace.canvasSupportList
                .filter { it.supportType == SupportEnum.FIXED_SUPPORT }
        level.drawSpace.canvasSupportList.clear()
        level.drawSpace.canvasSupportList.addAll(removeList)

        DeleteCalculationsCommand(level).execute()

    }
}
