/*
 * Adds every beam element's global stiffness entries into the shared stiffness matrix. Each
 * element gives a three-row table. Each column of that table holds a row index, a column index and
 * a value. plusValue accumulates, so entries from beams that share a node sum on the same degree
 * of freedom. A beam without an element throws.
 */
package dk.bravavel.bridgeengineer.model.levelcommands

import Jama.Matrix
import dk.bravavel.bridgeengineer.utils.plusValue
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * This class is responsible for add the beam stiffness to to stiffnes matrix
 */
class AddElementsToMatrixCommand(level: Level, private val stiffness: Matrix) : AbstractLevelCommand(level) {

    override fun executeImpl() {
        for (beam in modelSpace.modelBeamList) {
            val e = beam.beamElement ?: throw NullPointerException()
            val kGlobalCordsGlobalMatrix = e.getKGlobalCordsGlobalMatrix()
            for (colNr in kGlobalCordsGlobalMatrix[0].indices) {
                val rowI = kGlobalCordsGlobalMatrix[0][colNr].toInt()
                val colI = kGlobalCordsGlobalMatrix[1][colNr].toInt()
                val value = kGlobalCordsGlobalMatrix[2][colNr]

                stiffness.plusValue(rowI, colI, value)
            }
        }
    }
}
