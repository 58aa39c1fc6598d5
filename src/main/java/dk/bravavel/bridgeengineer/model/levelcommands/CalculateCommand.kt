/*
 * Runs the full structural analysis of a level. It builds geometry, elements and nodes, then
 * assembles one stiffness matrix of size numberOfDofs+3 square from the elements, supports and
 * hinges. After collecting the train beams and adding self-weight, it computes one LevelFrame per
 * train step and stores it in modelSpace.frameRes. The matrix is filled once and reused by every
 * solved frame, so it must be complete before the frame loop. A caput frame cuts the run short and
 * appends the crash animation; in every path the level ends in ANIMATION mode.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import Jama.Matrix
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame

/**
 * Calculates the level to see how good construction we have:
 */
class CalculateCommand(level: Level) : AbstractLevelCommand(level) {
    private var stifnesMatrix: Matrix? = null
    private var loadVector: Matrix? = null
    private var diplacementVector: Matrix? = null
    /**
     * Set when train-beam collection reports a message or when solving the equation system throws.
     */
    var error: String? = null
        internal set

    public override fun executeImpl() {
        // PREPARE FOR CALCULATION:
        CreateGeosCommand(level).execute()
        CreateElementsAndNodesCommand(level).execute()
        println("LEVEL$level")

        // Create stiffnessmatrix:
        stifnesMatrix = Matrix(modelSpace.numberOfDofs + 3, modelSpace.numberOfDofs + 3)
        AddElementsToMatrixCommand(level, stifnesMatrix!!).execute()
        AddSupportsAndHingsToMatrixCommand(level, stifnesMatrix!!).execute()

        // A non-empty message ends the calculation before any frame is computed, leaving the level
        // caput and in animation mode.
        CollectTrainBeamsCommand(level).also {
            it.execute()
            if (it.message.isNotEmpty()) {
                level.errorText = it.message
                error = it.message
                level.caput = true
                level.mode = Level.Mode.ANIMATION
                return
            }
        }
        AddOwnLoadCommand(level).execute()

        // Calculate each frame and store result each in LevelFrame
        // calculate the number of frames we need
        level.numberOfFrames = (level.modelSpace.train!!.stopPoint.x / level.modelSpace.train!!.speed).toInt() + 1
        for (frameNr in 0 until level.numberOfFrames) {
            level.calcProgress = frameNr
            calcFrame(frameNr, level)
            if (modelSpace.frameRes[frameNr].isCaput) {
                println("ERVIKAPUT")
                level.caput = true
                // The frame count is cut to include the failing frame before the crash frames are
                // appended after it.
                level.numberOfFrames = frameNr + 1
                CalculateBridgeCrashCommand(level).execute()
                break
            }
        }
        if (!level.caput) {
            // A final price is recorded only when no frame was caput.
            level.scoreBoard.finalPrice = level.scoreBoard.budgetUsed
        }
        level.mode = Level.Mode.ANIMATION
    }

    private fun calcFrame(frameNr: Int, m: Level) {
        val lf = LevelFrame(frameNr)
        println("CALCFRAME $frameNr")
        // The frame is stored before the load commands run because commands that receive only
        // frameNr read it through frameRes, as CalculateLocalForcesCommand does with trainLoad.
        level.modelSpace.frameRes[frameNr] = lf
        CalculateTrainPreDeformationPosition(lf, m.modelSpace.train!!).execute()
        AddTrainLoadToLoadListCommand(m, frameNr).execute()
        // Frames without train load share frame 0's result list object instead of copying it.
        if (lf.trainLoad.size == 0 && frameNr > 0) { // no resons to reeval forces if no forces change
            lf.result = level.modelSpace.frameRes[0].result
        } else {
            // Frame 0 never takes this branch with fakeFrame true, so calcFake can always read
            // frameNr-1.
            if (fakeFrame(frameNr)) {
                calcFake(frameNr, m, lf)
            } else {
                calcReal(frameNr, m, lf)
            }
        }
    }

    // build result from last frame result and move train to fit moved bridge:
    private fun calcFake(frameNr: Int, m: Level, lf: LevelFrame) {
        // The previous frame's result list is shared, and the wheel y values are copied over it.
        // The wheel x values set for this frame are kept.
        val lastFrame = m.modelSpace.frameRes[frameNr - 1]
        lf.result = lastFrame.result
        for (i in lf.trainFrame!!.wagonsList.indices) {
            val lastY = lastFrame.trainFrame!!.wagonsList[i].y
            lf.trainFrame!!.wagonsList[i].y = lastY
        }
    }

    // only every (8 * modelSize)th frame the equation is solved.
    private fun calcReal(frameNr: Int, m: Level, lf: LevelFrame) {
        // Create loadsvector:
        loadVector = Matrix(m.modelSpace.numberOfDofs + 3, 1)
        println("forces dof " + m.modelSpace.numberOfDofs)
        // A fresh load vector is built for each solved frame, while the stiffness matrix is
        // reused.
        AddLoadsToLoadVectorCommand(m, loadVector!!, frameNr).execute()
        // Calculate displacements
        try {
            // JAMA's solve throws a RuntimeException on a singular matrix. The frame then keeps
            // its result unchanged and the loop in executeImpl goes on.
            diplacementVector = stifnesMatrix!!.solve(loadVector)
        } catch (e: RuntimeException) {
            error = "Your Bridge is not stiff enough, add more elements and/or supports to it"
            return
        }
        // Calculate forces
        val thisDisplacementvector = diplacementVector!!
        val calculateForcesCommand = CalculateForcesCommand(m, thisDisplacementvector, lf)
        calculateForcesCommand.execute()
        val berList = calculateForcesCommand.berList
        // Add local single load forces
        CalculateLocalForcesCommand(m, berList, frameNr).execute()
        for (beam in calculateForcesCommand.berList) {
            lf.result.addAll(beam.resultLines)
        }
        // check if isCaput:
        for (result in lf.result) {
            if (result.istCaput()) {
                lf.isCaput = true
            }
        }
        // This runs last because it searches lf.result for the deformed bridge under the wheels.
        CalculateTrainPostDeformationPosition(level, lf).execute()
    }

    private fun fakeFrame(frameNr: Int): Boolean {
        // For example, modelSize 1.0 makes the divisor 8, so frames 0, 8, 16 and so on are solved.
        return frameNr % (8 * level.modelSize).toInt() != 0
    }
}
