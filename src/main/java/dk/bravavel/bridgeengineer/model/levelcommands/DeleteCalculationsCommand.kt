/*
 * Clears the analysis model built from the drawing. It resets caput, the error text, numberOfDofs
 * and the results, and empties every model list except fixed supports, which are put back from a
 * filtered copy.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

class DeleteCalculationsCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        level.caput = false
        level.errorText = ""
        modelSpace.numberOfDofs = 0
        modelSpace.frameRes.clear()

        // This is the same filter-then-refill step as on the canvas, so the filtered copy outlives
        // the clear.
        val removeList = modelSpace.modelSupportList
                .filter { it.supportType == SupportEnum.FIXED_SUPPORT }
        modelSpace.modelSupportList.clear()
        modelSpace.modelSupportList.addAll(removeList)

        modelSpace.staticLoadList.clear()
        modelSpace.modelBeamList.clear()
        modelSpace.geoList.clear()
        modelSpace.trainBeams.clear()

    }

}
