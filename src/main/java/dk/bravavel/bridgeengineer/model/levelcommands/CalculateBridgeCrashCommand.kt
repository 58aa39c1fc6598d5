/*
 * Adds 60 crash-animation frames after the last computed frame. The last frame's part results are
 * sorted in place by utilization. Each new frame is then built from the previous one: wagon
 * positions are copied and shifted in y once the train starts dropping, and every part result is
 * copied with its deformation line moved by its fall speed. Parts begin falling one after another
 * in sorted order, lowest utilization first, and after 30 frames every part falls.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElementPartResult
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.timeframe.TrainFrame

class CalculateBridgeCrashCommand(level: Level) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        val lastFrameNo = modelSpace.frameRes.size() - 1
        val lastFrame = modelSpace.frameRes[lastFrameNo]
        val lastPartResultList = lastFrame.result
        if (lastPartResultList.size > 1) {
            // The sort works in place on the last frame's list, and each generated frame appends
            // parts in this same order, so index j names the same part in every crash frame.
            lastPartResultList.sortBy { it.getUtilization() }
        }
        // 60 extra frames where the bridge parts start falling one after another and the train drops after 30 frames
        var fallingParts = 0
        var trainDrop = 0
        // Frame i is the source and frame i+1 the target, so frames lastFrameNo+1 through
        // lastFrameNo+60 are created.
        for (i in lastFrameNo until lastFrameNo + 60) {
            val outFrame = modelSpace.getOrCreateLevelFrame(i)
            val inFrame = modelSpace.getOrCreateLevelFrame(i + 1)
            // This replaces any existing train frame, so its wagon list starts empty and is filled
            // below from the source frame.
            inFrame.trainFrame = TrainFrame(0, 0)
            // The test uses the absolute frame number. For example, with lastFrameNo = 7,
            // fallingParts becomes 1 at i=8, 2 at i=10, and so on.
            if (i % 2 == 0) {
                fallingParts++
            }
            // From i = lastFrameNo+31 on, trainDrop grows by one each frame, so the per-frame y
            // shift of the wagons keeps increasing.
            if (i > lastFrameNo + 30) {
                trainDrop++
            }
            for (w in outFrame.trainFrame!!.wagonsList.indices) {
                inFrame.trainFrame!!.wagonsList.add(DPoint(outFrame.trainFrame!!.wagonsList[w].x,
                        outFrame.trainFrame!!.wagonsList[w].y))
                inFrame.trainFrame!!.wagonsList[w].y = inFrame.trainFrame!!.wagonsList[w].y + trainDrop
            }
            for (j in 0 until lastPartResultList.size) {
                val partResult = outFrame.result[j]
                var fallSpeed = partResult.fallSpeed
                // Once part j falls, its fallSpeed grows by one per frame and is stored in the new
                // result. For example, 0→1→2 moves the line by 1 and then by 2.
                if (fallingParts > j || i > lastFrameNo + 30) {
                    fallSpeed++
                }
                inFrame.result.add(BeamElementPartResult(
                        partResult.deformation.movedClone(DPoint(0f, fallSpeed.toFloat())),
                        fallSpeed, partResult.forces, partResult.element))
            }
        }
    }
}
