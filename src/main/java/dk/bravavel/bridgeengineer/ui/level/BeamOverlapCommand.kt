/*
 * Checks a candidate beam against every beam already on the level's drawing space. Callers run
 * execute() and then treat a non-empty message as a rejection.
 */
package dk.bravavel.bridgeengineer.ui.level

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.levelcommands.AbstractLevelCommand
import dk.bravavel.bridgeengineer.utils.GeometriUtil

class BeamOverlapCommand (level: Level, private val beam: Beam):AbstractLevelCommand(level){
    /**
     * Stays empty when there is no overlap, so it is only meaningful after execute.
     */
    var message:String=""
        private set

    override fun executeImpl() {
        for (b in level.drawSpace.canbasBeamList){
            if(GeometriUtil.isBeamOverlapping(b,beam)){
                message="Beam is overlapping existing beam"
                // Stops at the first overlapping beam, because one is enough to reject.
                break
            }
        }
    }


}
