/*
 * Computes where the train stands in one level frame before deformation, from its speed, the frame
 * number, its length and its wagon size, and stores the result on the level frame for drawing.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.level.Train
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame
import dk.bravavel.bridgeengineer.model.timeframe.TrainFrame

class CalculateTrainPreDeformationPosition(level: LevelFrame, private val train: Train) : AbstractLevelFrameCommand(level) {
    override fun executeImpl() {
        val cycleNumberForThisFrame = levelFrame.number
        val xCoordMostLeft = train.speed * cycleNumberForThisFrame
        // Example: speed 2, frame 30 and length 40 give 60 for xCoordMostLeft and 20 here.
        val xCoordMostRight = train.speed * cycleNumberForThisFrame - train.length
        val trainFrame = TrainFrame(xCoordMostLeft, xCoordMostRight)
        //Calcule wagon positions
        val wagonLength = train.wagonSize.x
        val numberOfWagons = train.numberOfWagons
        for (i in 0 until numberOfWagons) {
            // Wagon i's center lies i and a half wagon lengths back from xCoordMostLeft, so length
            // 10 and x 60 give 55, 45 and 35, all at the start point's y.
            val p = DPoint(xCoordMostLeft - (wagonLength * i + wagonLength * .5f),
                    train.startPoint.y)
            trainFrame.wagonsList.add(p)
        }
        //Add train with wagons to levelframe wherefromit mus be drawed to the screen
        levelFrame.trainFrame = trainFrame
    }
}
