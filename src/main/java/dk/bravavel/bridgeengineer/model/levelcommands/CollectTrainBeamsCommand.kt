package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.utils.CoordUtils

class CollectTrainBeamsCommand(level: Level) : AbstractLevelCommand(level) {
    private var yLevel: Int = 0
    var message = ""
    internal set

    private fun getFixedSupports(supportList: List<Support>): List<Support> {
        val result = mutableListOf<Support>()
        for (s in supportList) {
            if (s.supportType === SupportEnum.FIXED_SUPPORT) {
                result.add(s)
            }
        }
        return result
    }
    /**
     *
     * All beams that lie at the y-level of the first fixed support are added to the trainBeam list
     * later these are sorted with the left most element element first
     *
     * If the added beams are shorter than the span between the first two supports a message is set
     */
    override fun executeImpl() {
        //The supports are used to find the Y-level for the train if the track is level and there are no supports in the middle
        // The span runs between the first two fixed supports; fewer than two throws.
        val fixedSupports = getFixedSupports(modelSpace.modelSupportList)
        yLevel = fixedSupports[0].p.yasInt
        //See all beams in the modelSpace
        for (b in modelSpace.modelBeamList) {
            //Find the beams that has a y-level equal to the first fixed support
            if (b.p1.yasInt == yLevel && b.p2.yasInt == yLevel) {
                level.modelSpace.trainBeams.add(b)
            }
        }
        //Sort the train beams so that the left most is the first element
        sortResults()
        //Check length of train beam (it must be equal to the span between the two fixed supports
        var trainBeamsLength = 0.0
        for (b in level.modelSpace.trainBeams) {
            trainBeamsLength += b.lenght()
        }
        val span = CoordUtils.getDistance(fixedSupports[0].p, fixedSupports[1].p)
        // The 0.999 factor allows for rounding, so a span of 100 accepts beams totalling 99.9 or
        // more.
        if (trainBeamsLength < span * 0.999) {
            message = "The train cannot cross Your bridge. Improve it and try again"
        }
    }

    private fun sortResults() {
        //Sorting so that the most left beams comes first
        level.modelSpace.trainBeams.sortWith { b1, b2 -> b1.p1.xasInt.compareTo(b2.p1.xasInt) }
    }
}
