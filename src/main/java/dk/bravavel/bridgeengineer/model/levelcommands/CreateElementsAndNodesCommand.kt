package dk.bravavel.bridgeengineer.model.levelcommands

import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.BeamElement
import dk.bravavel.bridgeengineer.model.level.Level

/**
 * Loops through the model beams one by one. For each beam the geo points at its ends are found, given
 * node numbers and degrees of freedom if they have none yet, and a beam element is created.
 *
 */
class CreateElementsAndNodesCommand(model: Level) : AbstractLevelCommand(model) {
    private var nodeNumberCount: Int = 0
    private var dofCount: Int = 0

    private var eleCount: Int = 0

    init {//Used to create DOFS and nodes
        nodeNumberCount = 0
        // Starting at -3 makes the first node's first DOF 0 after the +3 step, so node n starts at
        // 3(n-1).
        dofCount = -3
        eleCount = 0
    }

    override fun executeImpl() {
        //Set all nodeNumbers to 0 before any nodes or elements takes place in the calculation
        for (g in modelSpace.geoList) {
            g.nodeNumber = 0
        }
        //Find the beam and the corresponding geo-points so that new nodes can be created
        for (b in modelSpace.modelBeamList) {
            val beginGeo = modelSpace.geoList.firstOrNull { it.number == b.geoPointBegin }!!
            val beginPoint = DPoint(beginGeo.coords.x, beginGeo.coords.y)

            val endGeo = modelSpace.geoList.firstOrNull { it.number == b.geoPointEnd }!!
            val endPoint = DPoint(endGeo.coords.x, endGeo.coords.y)

            //Begin geopoint
            if (beginGeo.nodeNumber == 0) {
                dofCount += 3
                nodeNumberCount++
                beginGeo.nodeNumber = nodeNumberCount
                beginGeo.startDOFNumber = dofCount
            }
            //Get data to build the DOF's for this element
            val b_DOFNodeA = beginGeo.nodeNumber
            val b_startDOF = beginGeo.startDOFNumber
            // The hinge value is the begin node's start DOF, whichever beam numbered that node.
            val b_hinge_b = if (b.hing.equals("s", ignoreCase = true) || b.hing.equals("b", ignoreCase = true)) b_startDOF else 0

            //End geopoint
            if (endGeo.nodeNumber == 0) {
                dofCount += 3
                nodeNumberCount++
                endGeo.nodeNumber = nodeNumberCount
                endGeo.startDOFNumber = dofCount
            }
            //Get data to build the DOF's for this element
            val b_DOFNodeB = endGeo.nodeNumber
            val b_endDOF = endGeo.startDOFNumber
            // For the end, the hinge value is the end node's start DOF.
            val b_hinge_e = if (b.hing.equals("b", ignoreCase = true) || b.hing.equals("e", ignoreCase = true)) b_endDOF else 0

            b.beamElement = BeamElement(b, level, b_DOFNodeA, b_DOFNodeB, beginPoint, endPoint, ++eleCount,
                    b_startDOF, b_endDOF, b_hinge_b, b_hinge_e)
            // Holds the start DOF of the last node, not the total number of DOFs.
            modelSpace.numberOfDofs = dofCount
        }
    }
}
