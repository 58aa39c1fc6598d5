package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * This command is checking if a beam is connected to another beam ot a support
 */
class BeanConnectedCommand(model: Level, private val beam: Beam) : AbstractLevelCommand(model) {
    var isConnectedTo: Boolean = false
        internal set

    override fun executeImpl() {
        //Look for a beam
        for (beam in level.drawSpace.canbasBeamList) {

            if (beam.p1 == this.beam.p1
                    || beam.p2 == this.beam.p1
                    || beam.p1 == this.beam.p2
                    || beam.p2 == this.beam.p2) {
                isConnectedTo = true
                return
            }
        }

        // Here beam is the property again, because the loop variable above is out of scope.
        for (support in level.drawSpace.canvasSupportList) {
            if (support.p == beam.p1 || support.p == beam.p2) {
                isConnectedTo = true
                return
            }
        }
    }
}
