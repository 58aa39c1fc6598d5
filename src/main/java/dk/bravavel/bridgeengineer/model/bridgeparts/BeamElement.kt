/*
 * Models one two-node plane frame element of a beam. Its stiffness matrix is built in local axes
 * from the element length and the parent beam's area, elastic modulus and inertia, then rotated to
 * global axes with a block-diagonal rotation. The 36 global entries are exported together with
 * their global row and column degree-of-freedom numbers. Given a global displacement vector, the
 * element picks its six values, rotates them to local axes, and offers shape-function and B
 * matrices to evaluate along its length. Degree-of-freedom numbers come from startXDOF and
 * endXDOF: y is at +1, and rotation is at +2 unless a positive hinge DOF replaces it.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import Jama.Matrix
import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.utils.CoordUtils
import dk.bravavel.bridgeengineer.utils.plusMatrix
import dk.bravavel.bridgeengineer.utils.set
import kotlin.math.cos
import kotlin.math.sin

/**
 * startHingeDOF and endHingeDOF only matter when positive. In that case they replace the default
 * rotation DOF at that end, see startRDOF and endRDOF.
 */
data class BeamElement(val parent: Beam, val model: Level, val startNode : Int,
                       val endNode: Int, val p1 : DPoint, val p2: DPoint, val eleNr: Int,
                       val startXDOF: Int, val endXDOF: Int, private val startHingeDOF: Int, private val endHingeDOF : Int) : Entity {

    override val id: Int
        get() = eleNr

    /**
     * Local stiffness in the order (u1, v1, r1, u2, v2, r2). Rows and columns 0 and 3 hold only
     * the axial terms ±EA/L, and the other four hold the bending terms. The result is symmetric.
     * For E=200, A=1, L=2, K[0][0]=100 and K[0][3]=-100. If L is 0, the Float divisions give
     * infinity or NaN rather than an exception.
     */
    fun kMatrixLocal(): Matrix {
        val E = emodul()
        val I = inertimoment()
        val L = CoordUtils.getDistance(p1.x, p1.y, p2.x, p2.y)
        val A = areal()

        val K = Matrix(6,6)
        K.set(0,0,E*A/L)
        K.set(0,1,0.0f)
        K.set(0,2,0.0f)
        K.set(0,3,-E*A/L)
        K.set(0,4,0.0f)
        K.set(0,5,0.0f)
        K.set(1,0,0.0f)
        K.set(1,1,12f*E*I/(L*L*L))
        K.set(1,2,6f*E*I/(L*L))
        K.set(1,3,0.0f)
        K.set(1,4,-12f*E*I/(L*L*L))
        K.set(1,5,6f*E*I/(L*L))
        K.set(2,0,0.0f)
        K.set(2,1,6f*E*I/(L*L))
        K.set(2,2,4f*E*I/L)
        K.set(2,3,0.0f)
        K.set(2,4,-6f*E*I/(L*L))
        K.set(2,5,2f*E*I/L)
        K.set(3,0,-E*A/L)
        K.set(3,1,0.0f)
        K.set(3,2,0.0f)
        K.set(3,3,E*A/L)
        K.set(3,4,0.0f)
        K.set(3,5,0.0f)
        K.set(4,0,0.0f)
        K.set(4,1,-12f*E*I/(L*L*L))
        K.set(4,2,-6f*E*I/(L*L))
        K.set(4,3,0.0f)
        K.set(4,4,12f*E*I/(L*L*L))
        K.set(4,5,-6f*E*I/(L*L))
        K.set(5,0,0.0f)
        K.set(5,1,6f*E*I/(L*L))
        K.set(5,2,2f*E*I/(L))
        K.set(5,3,0.0f)
        K.set(5,4,-6f*E*I/(L*L))
        K.set(5,5,4f*E*I/(L))
        return K
    }

    /**
     * Computes Tᵀ·K·T. T is a pure rotation, so at angle 0 it is the identity and the global
     * matrix equals the local one.
     */
    fun kMatrixGlobal(): Matrix {
        val TElem = tElem()
        val K = kMatrixLocal()
        return TElem.transpose().times(K).times(TElem)
    }

    /**
     * A new Jama Matrix starts as zeros. The two nodal rotation blocks sit on the diagonal at
     * offsets (0,0) and (3,3), and the coupling blocks stay zero.
     */
    fun tElem() : Matrix {
        val TElem = Matrix(6,6)
        TElem.plusMatrix(0,0,tNode())
        TElem.plusMatrix(3,3,tNode())
        return TElem
    }

    /**
     * Builds [c s 0; -s c 0; 0 0 1], which maps global (x, y, r) to local axes; the rotation entry
     * is untouched. kotlin.math sin and cos take radians, so angle() is used as radians. For an
     * angle of π/2, row 0 becomes (0, 1, 0), and a global y displacement becomes the local axial
     * one.
     */
    fun tNode() : Matrix {
        val TNode = Matrix(3,3)
        TNode.set(0, 0, cos(angle().toDouble()).toFloat())
        TNode.set(0,1, sin(angle().toDouble()).toFloat())
        TNode.set(1,0, (-sin(angle().toDouble())).toFloat())
        TNode.set(1,1, cos(angle().toDouble()).toFloat())
        TNode.set(2,2, 1.0f)
        return TNode
    }

    fun length() : Float {
        return CoordUtils.getDistance(p1, p2)
    }

    fun angle() : Float {
        return CoordUtils.getAncle(p1, p2)
    }

    /**
     * The section properties, like strength and height below, are read through parent.elementEnum,
     * so all elements of one Beam share them.
     */
    fun inertimoment() : Float {
        return parent.elementEnum.inertimoment
    }

    fun areal() : Float {
        return parent.elementEnum.area
    }

    fun emodul() : Float {
        return parent.elementEnum.elasticitetsModule.toFloat()
    }

    /**
     * Returns 3 rows by 36 columns. Row 0 is the global row DOF, row 1 is the global column DOF,
     * and row 2 is the stiffness value. Column k holds kGlob entry (k/6, k%6), and index i maps to
     * DOF startX, startY, startR, endX, endY, endR for i = 0..5. For example, column 8 is entry
     * (1,2), paired with startYDOF and startRDOF.
     */
    fun getKGlobalCordsGlobalMatrix() : Array<FloatArray> {

            var wCord = Array<FloatArray>(3){FloatArray(36)}
            var kGlob = kMatrixGlobal()

            // The DOF numbers are stored as Float alongside the values, so they stay exact only up
            // to 2^24. The Double stiffness entries also lose precision in toFloat.
            wCord[0][0] = startXDOF.toFloat()
            wCord[1][0] = startXDOF.toFloat()
            wCord[2][0] = kGlob.get(0,0).toFloat()

            wCord[0][1] = startXDOF.toFloat()
            wCord[1][1] = startYDOF().toFloat()
            wCord[2][1] = kGlob.get(0,1).toFloat()

            wCord[0][2] = startXDOF.toFloat()
            wCord[1][2] = startRDOF().toFloat()
            wCord[2][2] = kGlob.get(0,2).toFloat()

            wCord[0][3] = startXDOF.toFloat()
            wCord[1][3] = endXDOF.toFloat()
            wCord[2][3] = kGlob.get(0,3).toFloat()

            wCord[0][4] = startXDOF.toFloat()
            wCord[1][4] = endYDOF().toFloat()
            wCord[2][4] = kGlob.get(0,4).toFloat()

            wCord[0][5] = startXDOF.toFloat()
            wCord[1][5] = endRDOF().toFloat()
            wCord[2][5] = kGlob.get(0,5).toFloat()

            wCord[0][6] = startYDOF().toFloat()
            wCord[1][6] = startXDOF.toFloat()
            wCord[2][6] = kGlob.get(1,0).toFloat()

            wCord[0][7] = startYDOF().toFloat()
            wCord[1][7] = startYDOF().toFloat()
            wCord[2][7] = kGlob.get(1,1).toFloat()

            wCord[0][8] = startYDOF().toFloat()
            wCord[1][8] = startRDOF().toFloat()
            wCord[2][8] = kGlob.get(1,2).toFloat()

            wCord[0][9] = startYDOF().toFloat()
            wCord[1][9] = endXDOF.toFloat()
            wCord[2][9] = kGlob.get(1,3).toFloat()

            wCord[0][10] = startYDOF().toFloat()
            wCord[1][10] = endYDOF().toFloat()
            wCord[2][10] = kGlob.get(1,4).toFloat()

            wCord[0][11] = startYDOF().toFloat()
            wCord[1][11] = endRDOF().toFloat()
            wCord[2][11] = kGlob.get(1,5).toFloat()

            wCord[0][12] = startRDOF().toFloat()
            wCord[1][12] = startXDOF.toFloat()
            wCord[2][12] = kGlob.get(2,0).toFloat()

            wCord[0][13] = startRDOF().toFloat()
            wCord[1][13] = startYDOF().toFloat()
            wCord[2][13] = kGlob.get(2,1).toFloat()

            wCord[0][14] = startRDOF().toFloat()
            wCord[1][14] = startRDOF().toFloat()
            wCord[2][14] = kGlob.get(2,2).toFloat()

            wCord[0][15] = startRDOF().toFloat()
            wCord[1][15] = endXDOF.toFloat()
            wCord[2][15] = kGlob.get(2,3).toFloat()

            wCord[0][16] = startRDOF().toFloat()
            wCord[1][16] = endYDOF().toFloat()
            wCord[2][16] = kGlob.get(2,4).toFloat()

            wCord[0][17] = startRDOF().toFloat()
            wCord[1][17] = endRDOF().toFloat()
            wCord[2][17] = kGlob.get(2,5).toFloat()

            wCord[0][18] = endXDOF.toFloat()
            wCord[1][18] = startXDOF.toFloat()
            wCord[2][18] = kGlob.get(3,0).toFloat()

            wCord[0][19] = endXDOF.toFloat()
            wCord[1][19] = startYDOF().toFloat()
            wCord[2][19] = kGlob.get(3,1).toFloat()

            wCord[0][20] = endXDOF.toFloat()
            wCord[1][20] = startRDOF().toFloat()
            wCord[2][20] = kGlob.get(3,2).toFloat()

            wCord[0][21] = endXDOF.toFloat()
            wCord[1][21] = endXDOF.toFloat()
            wCord[2][21] = kGlob.get(3,3).toFloat()

            wCord[0][22] = endXDOF.toFloat()
            wCord[1][22] = endYDOF().toFloat()
            wCord[2][22] = kGlob.get(3,4).toFloat()

            wCord[0][23] = endXDOF.toFloat()
            wCord[1][23] = endRDOF().toFloat()
            wCord[2][23] = kGlob.get(3,5).toFloat()

            wCord[0][24] = endYDOF().toFloat()
            wCord[1][24] = startXDOF.toFloat()
            wCord[2][24] = kGlob.get(4,0).toFloat()

            wCord[0][25] = endYDOF().toFloat()
            wCord[1][25] = startYDOF().toFloat()
            wCord[2][25] = kGlob.get(4,1).toFloat()

            wCord[0][26] = endYDOF().toFloat()
            wCord[1][26] = startRDOF().toFloat()
            wCord[2][26] = kGlob.get(4,2).toFloat()

            wCord[0][27] = endYDOF().toFloat()
            wCord[1][27] = endXDOF.toFloat()
            wCord[2][27] = kGlob.get(4,3).toFloat()

            wCord[0][28] = endYDOF().toFloat()
            wCord[1][28] = endYDOF().toFloat()
            wCord[2][28] = kGlob.get(4,4).toFloat()

            wCord[0][29] = endYDOF().toFloat()
            wCord[1][29] = endRDOF().toFloat()
            wCord[2][29] = kGlob.get(4,5).toFloat()

            wCord[0][30] = endRDOF().toFloat()
            wCord[1][30] = startXDOF.toFloat()
            wCord[2][30] = kGlob.get(5,0).toFloat()

            wCord[0][31] = endRDOF().toFloat()
            wCord[1][31] = startYDOF().toFloat()
            wCord[2][31] = kGlob.get(5,1).toFloat()

            wCord[0][32] = endRDOF().toFloat()
            wCord[1][32] = startRDOF().toFloat()
            wCord[2][32] = kGlob.get(5,2).toFloat()

            wCord[0][33] = endRDOF().toFloat()
            wCord[1][33] = endXDOF.toFloat()
            wCord[2][33] = kGlob.get(5,3).toFloat()

            wCord[0][34] = endRDOF().toFloat()
            wCord[1][34] = endYDOF().toFloat()
            wCord[2][34] = kGlob.get(5,4).toFloat()

            wCord[0][35] = endRDOF().toFloat()
            wCord[1][35] = endRDOF().toFloat()
            wCord[2][35] = kGlob.get(5,5).toFloat()
            return wCord
    }

    /**
     * Always one past startXDOF. No hinge override exists for the y translation.
     */
    fun startYDOF() : Int {
        return this.startXDOF + 1
    }

    /**
     * A positive hinge DOF wins; zero or negative falls back to the default triple. With
     * startXDOF=6, a hinge of 0 gives 8 and a hinge of 15 gives 15.
     */
    fun startRDOF() : Int {
        return if (startHingeDOF > 0){
            startHingeDOF
        } else {
            this.startXDOF + 2
        }
    }

    fun endYDOF() : Int {
        return this.endXDOF + 1
    }

    /**
     * Same rule as startRDOF, applied with endHingeDOF and endXDOF.
     */
    fun endRDOF() : Int {
        return if (endHingeDOF > 0){
            endHingeDOF
        } else {
            this.endXDOF + 2
        }
    }


    override fun toString(): String {
        return "$eleNr  node $startNode - node $endNode"
    }

    fun strength(): Float {
        return this.parent.elementEnum.strength
    }

    fun height(): Float {
        return this.parent.elementEnum.height
    }

    fun getBeam(): Beam {
        return this.parent
    }

    /**
     * Calculate a B-matrix for beamelement

     * @param   sS     Distance along beam from node1
     */
    fun getBMatrix(sS: Float): Matrix {

        // ls runs from 0 at the start node (sS=0) to 1 at the end node (sS=L). Values of sS
        // outside 0..L are not clamped.
        val L = this.length()
        val ls = sS / L

        val BMat = Matrix(2, 6)         // size 2x6

        val k1 = this.areal()            // areal k1
        val k2 = this.emodul()           // elasticitetsmodul k2
        val k3 = this.inertimoment()        // inertimoment iz k3


        BMat.set(0, 0, -k2 * k1 / L)
        BMat.set(0, 1, 0.0f)
        BMat.set(0, 2, 0.0f)
        BMat.set(0, 3, k1 * k2 / L)
        BMat.set(0, 4, 0.0f)
        BMat.set(0, 5, 0.0f)
        BMat.set(1, 0, 0.0f)
        BMat.set(1, 1, (-6.0f * k2 * k3 + 12.0f * ls * k2 * k3) / (L * L))
        BMat.set(1, 2, (6.0f * ls * k2 * k3 - 4.0f * k2 * k3) / L)
        BMat.set(1, 3, 0.0f)
        BMat.set(1, 4, (6.0f * k2 * k3 - 12.0f * ls * k2 * k3) / (L * L))
        BMat.set(1, 5, (6.0f * ls * k2 * k3 - 2.0f * k2 * k3) / L)

        return BMat
    }

    /**
     * Rows are picked in the same DOF order as getKGlobalCordsGlobalMatrix. Index +1 is the same
     * as startYDOF()/endYDOF(), and the rotation rows go through the hinge-aware methods. Each
     * index must lie inside dispVector, because Jama reads the backing array directly and an
     * out-of-range index throws.
     */
    fun getVeleGlobal(dispVector : Matrix): Matrix {

        var vele = Matrix(6,1)

        vele.set(0,0, dispVector.get(this.startXDOF,0))
        vele.set(1,0, dispVector.get(this.startXDOF +1,0))
        vele.set(2,0, dispVector.get(this.startRDOF(),0))
        vele.set(3,0, dispVector.get(this.endXDOF,0))
        vele.set(4,0, dispVector.get(this.endXDOF + 1,0))
        vele.set(5,0, dispVector.get(this.endRDOF(),0))

        return vele

    }

    /**
     * Applies T itself, not its transpose, because T maps global components to local ones.
     */
    fun getVeleLocal(dispVector : Matrix): Matrix {

        return tElem().times(getVeleGlobal(dispVector))
    }

    fun getNele(sS: Float): Matrix {
        val Nele = Matrix(2, 6)

        // ksi runs from 0 at the start node to 1 at the end node. The axial row gives 1 - ksi to
        // the start node and ksi to the end node, so at ksi = 0 the start value has weight 1.
        val ksi = sS/ this.length()

        Nele.set(0, 0, 1 - ksi)
        Nele.set(0, 3, ksi)

        // first node
        Nele.set(1, 1, -(-1 + 3 * ksi * ksi - 2 * ksi * ksi * ksi))
        // The rotation weight at the start node is L(ksi - 2ksi² + ksi³). It is zero at both ends,
        // so r1 changes only the interior deflection, while the translation weight goes from 1 at
        // ksi=0 to 0 at ksi=1.
        Nele.set(1, 2, -(length() * (-ksi + 2 * ksi * ksi - ksi * ksi * ksi)))

        // second node
        Nele.set(1, 4, -(-3 * ksi * ksi + 2 * ksi * ksi * ksi))
        // At ksi = 0.5, row 1 is (0.5, L/8) for the start node and (0.5, -L/8) for the end node.
        // Equal end rotations therefore cancel at midspan.
        Nele.set(1, 5, -(this.length() * (ksi * ksi - ksi * ksi * ksi)))

        return Nele
    }
}
