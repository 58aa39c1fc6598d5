/*
 * Fixes supported degrees of freedom by writing Float.MAX_VALUE on their diagonal entries of the
 * stiffness matrix, so the solved displacement there comes out near zero. A node's x, y and
 * rotation freedoms follow one another from startDOFNumber.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import Jama.Matrix
import dk.bravavel.bridgeengineer.utils.set
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * This class is responsible for add the supports and connections to the
 * stiffness matrix
 */
class AddSupportsAndHingsToMatrixCommand(level: Level, private val stiffness: Matrix) : AbstractLevelCommand(level) {

    override fun executeImpl() {


        for (support in modelSpace.modelSupportList) {
            // A support with geoPoint -1 has no node and is skipped. A number matching no node
            // throws.
            if (support.geoPoint == -1) {
                continue
            }

            val geo = modelSpace.geoList.firstOrNull { geo ->
                geo.number == support.geoPoint
            } ?: throw NullPointerException()

            val start = geo.startDOFNumber

            if (support.xSupport) {
                stiffness.set(start, start, java.lang.Float.MAX_VALUE)
            }

            if (support.ySupport) {
                stiffness.set(start + 1, start + 1, java.lang.Float.MAX_VALUE)
            }

            if (support.rSupport)
            {
                stiffness.set(start + 2, start + 2, java.lang.Float.MAX_VALUE)
            }

        }

    }

}
