/*
 * Turns the train's position in one frame into uniform line loads of the train weight, one on each
 * train beam it overlaps. They go into that frame's trainLoad list, which
 * AddLoadsToLoadVectorCommand reads for the same index. The train spans x from trainBack to
 * trainFront, and load offsets are x distances from the beam's p1.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import android.util.Log

import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * This class is responsible for adding the train loads from the train fraem to
 * the line load
 */
class AddTrainLoadToLoadListCommand(level: Level, private val frameIndex: Int) : AbstractLevelCommand(level) {


    override fun executeImpl() {

        val frame = modelSpace.frameRes[frameIndex]

        val train = level.modelSpace.train ?: throw NullPointerException()
        val weight = train.trainWeight
        val trainFrame = frame.trainFrame ?: throw NullPointerException()
        val trainFront = trainFrame.trainFrontX
        val trainBack = trainFrame.trainBackX


        //Check with whole train
        for (beam in level.modelSpace.trainBeams) {

            val start = beam.p1.xasInt
            val end = beam.p2.xasInt

            // Beams wholly ahead of or behind the train get no load.
            if (trainFront < start || trainBack > end) {
                continue
            }

            // Example: beam x 10 to 30 with train back 5 and front 20 fails the first two tests
            // and takes the third, giving a load from 0 to 10.
            if (trainFront <= end && trainBack >= start) {
                frame.trainLoad.add(LineLoad(beam.number, (trainBack - start).toFloat(), weight.toFloat(), (trainFront - start).toFloat(), weight.toFloat(), 90f))
            } else if (trainFront >= end && trainBack <= start) {
                // Loads reaching the beam end use lenght(), the beam's own length, as their end
                // offset.
                frame.trainLoad.add(LineLoad(beam.number, 0f, weight.toFloat(), beam.lenght(), weight.toFloat(), 90f))
            } else if (trainFront <= end && trainBack <= start) {
                frame.trainLoad.add(LineLoad(beam.number, 0f, weight.toFloat(), (trainFront - start).toFloat(), weight.toFloat(), 90f))
            } else if (trainBack >= start && trainFront >= end) {
                frame.trainLoad.add(LineLoad(beam.number, (trainBack - start).toFloat(), weight.toFloat(), beam.lenght(), weight.toFloat(), 90f))
            } else {
                Log.e(javaClass.name, "add trainLoad I missed a case" + start + "  " + end + "   f " + trainFront + "   " + trainBack)
            }

        }
    }

}
