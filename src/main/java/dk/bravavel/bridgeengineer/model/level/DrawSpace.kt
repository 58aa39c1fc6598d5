package dk.bravavel.bridgeengineer.model.level

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.HistoryItem
import dk.bravavel.bridgeengineer.model.bridgeparts.Support

import java.io.Serializable

/**
 * Holder the VISUAL structure to draw and the entities to create the BRIDGE
 */

class DrawSpace(var backGround: Int, val train: Train) : Serializable {

    val canbasBeamList = DrawBeamList()
    val canvasSupportList = DrawSupportList()

    val history: MutableList<HistoryItem> = ArrayList()
    /**
     * This is a fixed drawing size in canvas units, the same for every level.
     */
    val canvasSize = DPoint(1664f, 1024f)
    val landSupportZones: MutableList<List<DPoint>> = ArrayList()
    val waterSupportZones: MutableList<List<DPoint>> = ArrayList()

    var waterLevel = 0

    /**
     * Land zones come first, then water zones. The result is a fresh list, so adding to it leaves
     * both zone lists unchanged.
     */
    fun allSupportZones(): List<List<DPoint>> {
        val list = ArrayList<List<DPoint>>()
        list.addAll(landSupportZones)
        list.addAll(waterSupportZones)
        return list
    }

    inner class DrawSupportList : java.util.ArrayList<Support>() {

        override fun contains(support: Support): Boolean {
            return super.contains(support)
        }

        override fun indexOf(support: Support): Int {
            return super.indexOf(support)
        }

        override fun lastIndexOf(support: Support): Int {
            return super.lastIndexOf(support)
        }

        /**
         * Calls removeAt, which does not touch history, so removing by index leaves no history
         * entry.
         */
        @JvmName("removeIndex")
        fun remove(index: Int): Support {
            return removeAt(index)
        }

        override fun removeAt(index: Int): Support {
            return super.removeAt(index)
        }

        /**
         * Every add records an ADD history item after the insert, even when it is a duplicate.
         */
        override fun add(element: Support): Boolean {
            val ret = super.add(element)
            history.add(HistoryItem(HistoryItem.ADD, element))
            return ret
        }

        /**
         * A REMOVE history item is recorded even when the support was not in the list and nothing
         * was removed.
         */
        override fun remove(support: Support): Boolean {
            val ret = super.remove(support)
            history.add(HistoryItem(HistoryItem.REMOVE, support))
            return ret
        }
    }

    inner class DrawBeamList : ArrayList<Beam>() {

        override fun contains(beam: Beam): Boolean {
            return super.contains(beam)
        }

        override fun indexOf(beam: Beam): Int {
            return super.indexOf(beam)
        }

        override fun lastIndexOf(beam: Beam): Int {
            return super.lastIndexOf(beam)
        }

        @JvmName("removeIndex")
        fun remove(index: Int): Beam {
            return removeAt(index)
        }

        override fun removeAt(index: Int): Beam {
            return super.removeAt(index)
        }

        /**
         * Always returns true and records ADD, regardless of the result from the superclass.
         */
        override fun add(element: Beam): Boolean {
            super.add(element)
            history.add(HistoryItem(HistoryItem.ADD, element))
            return true
        }

        override fun remove(beam: Beam): Boolean {
            val ret = super.remove(beam)
            history.add(HistoryItem(HistoryItem.REMOVE, beam))
            return ret
        }
    }
}
