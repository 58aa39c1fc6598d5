/*
 * Copies the drawn bridge into model space, multiplying every beam and support coordinate by
 * level.modelSize, clones the train at that scale, and writes the total cost to the scoreboard.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.level.Level

class CreateBridgeModelSpaceCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        println("METHOD SHOW ONCE")
        val drawSpaceScale = level.modelSize
        modelSpace.train = level.drawSpace.train.clonedScaleTrain(drawSpaceScale)
        var budgetUsed = 0.0
        //Copy all beams and supports to model Domain
        for (b in level.drawSpace.canbasBeamList) {
            val b1 = Beam(DPoint(b.p1.x * drawSpaceScale, b.p1.y * drawSpaceScale),
                    DPoint((b.p2.x * drawSpaceScale), b.p2.y * drawSpaceScale),
                    b.elementEnum, b.number)
            // Cost uses the scaled length, so a drawn beam of length 5 at modelSize 2 with price 3
            // adds 30.
            budgetUsed += b1.lenght() * b1.elementEnum.price
            modelSpace.modelBeamList.add(b1)
        }
        for (s in level.drawSpace.canvasSupportList) {
            val s2 = Support(DPoint(s.p.x * drawSpaceScale, s.p.y * drawSpaceScale), s.supportType)
            // The `!!` throws if a drawn support has no type.
            budgetUsed += s2.supportType!!.price
            modelSpace.modelSupportList.add(s2)
        }
        // The total is truncated, not rounded, so 123.9 becomes 123.
        level.scoreBoard.budgetUsed = budgetUsed.toInt()
    }
}
