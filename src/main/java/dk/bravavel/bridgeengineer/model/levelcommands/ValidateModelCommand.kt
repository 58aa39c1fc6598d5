package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level

class ValidateModelCommand(level: Level) : AbstractLevelCommand(level) {

    var errorMessage: String? = null
    override fun executeImpl() {

        if (level.drawSpace.canbasBeamList.size == 0) {
            errorMessage = "You haven't build anything yet!"
            return
        }



        var startFound = false
        var endFound = false
        // The first two fixed supports are taken as the start and end points, so at least two are
        // required.
        val fixedSupports = level.drawSpace.canvasSupportList.filter { it.supportType == SupportEnum.FIXED_SUPPORT }
        val p1 = fixedSupports[0].p
        val p2 = fixedSupports[1].p
        for (b in level.drawSpace.canbasBeamList) {

            // Only horizontal beams, compared on integer y, can count as touching the start or
            // end.
            if (b.p1.yasInt != b.p2.yasInt) {
                continue
            } else {
                println(b)
            }

            // A beam must start at the start point and one must end at the end point.
            if (p1 == b.p1) {
                startFound = true
            }

            if (p2 == b.p2) {
                endFound = true
            }

            if (startFound && endFound) {
                break
            }

        }

        if (!startFound || !endFound) {
            errorMessage = "Your bridge has to start and end at the Yellow dots!"
        }
    }
}
