/*
 * Holds one calculation's result: the model beams, loads, supports, geometry and the per-frame
 * results. Frames live in a SparseArray keyed by frame number and are created lazily by
 * getOrCreateLevelFrame. Unlike Level, this class is not Serializable.
 */
package dk.bravavel.bridgeengineer.model.level

import android.util.SparseArray

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.Geo
import dk.bravavel.bridgeengineer.model.bridgeparts.LineLoad
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.timeframe.LevelFrame

/**
 * Holder the current CALCULATED result
 */

class ModelSpace {

    var numberOfDofs: Int=0
    var train: Train? = null
    var trainBeams: MutableList<Beam> = ArrayList()
    var modelBeamList: MutableList<Beam> = ArrayList()

    var staticLoadList: MutableList<LineLoad> = ArrayList()
    var modelSupportList: MutableList<Support> = ArrayList()

    var geoList: MutableList<Geo> = ArrayList()
    var frameRes = SparseArray<LevelFrame>()

    /**
     * Returns the stored frame if one exists and otherwise creates, stores and returns a new one,
     * so calling this twice with 5 yields the same LevelFrame.
     */
    fun getOrCreateLevelFrame(frameNumber: Int): LevelFrame {
        frameRes.get(frameNumber)?.run { return this }
                ?: run {
                    val levelFrame = LevelFrame(frameNumber)
                    frameRes.put(frameNumber, levelFrame)
                    return levelFrame
                }
    }

    /**
     * This walks frames by storage position and prints each under its frame number key.
     */
    override fun toString(): String {
        // SparseArray keeps its keys sorted, so storage position matches ascending frame number,
        // and keys 7 then 2 print as FRAME 2 followed by FRAME 7.
        val b = StringBuffer()
        val size = frameRes.size()
        for (i in 0 until size) {
            b.append("\nFRAME: ${frameRes.keyAt(i)}\n")
            b.append(frameRes.valueAt(i))
        }
        return b.toString()
    }
}
