/*
 * Holds the deformation, fall speed and forces for one calculation part of a beam element, and
 * works out how heavily that part is used. getUtilization first tests compressive axial force
 * against the element's stiffness and length. Only if that ratio stays under a material threshold
 * does it fall back to a bending stress ratio against strength. istCaput, compareTo and toString
 * all use getUtilization, so the value is recomputed on every call.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import dk.bravavel.bridgeengineer.model.Line

import java.io.Serializable

data class BeamElementPartResult(var deformation: Line, var fallSpeed: Int, var forces: Forces, val element: BeamElement) : Entity {
    class Forces( var n: Double, var m:Double ):Serializable

    fun getUtilization():Double {
        if (forces.n<-1) {
            // This runs only when N is below -1, and the ratio is |N| divided by E·10·I/L². It is
            // returned at once only above 0.6 for the three concrete types, or above 0.3 for all
            // other types. Otherwise the bending check below decides.
            var utilization =  Math.abs(forces.n) / (element.emodul()* 10f * element.inertimoment() / (element.length()*element.length()))

            val elementEnum = element.getBeam().elementEnum
            if (elementEnum == ElementEnum.CONCRETE_L ||
                    elementEnum == ElementEnum.CONCRETE_M ||
                    elementEnum == ElementEnum.CONCRETE_S) {
                if (utilization > 0.6) {
                    return utilization
                }
            } else if (utilization > 0.3) {
                return utilization
            }
        }

        val elementEnum = element.getBeam().elementEnum
        var strength =  element.strength().toDouble()
        // Tension above 100 cuts concrete strength to a quarter, so 30000000 becomes 7500000. That
        // strength then divides the bending stress |M|·height/2/I.
        if (forces.n > 100) {
            if (elementEnum == ElementEnum.CONCRETE_L || elementEnum == ElementEnum.CONCRETE_M || elementEnum == ElementEnum.CONCRETE_S) {
                strength = element.strength() * 0.25
            }
        }
        //Utilization
        return Math.abs(forces.m) * 0.5 * element.height() / element.inertimoment() / strength
    }


    fun istCaput(): Boolean {
        return getUtilization() > 1
    }

    /**
     * The result is negated so that sorting puts the highest utilization first.
     */
    operator fun compareTo(another:BeamElementPartResult): Int {
        return -java.lang.Double.compare(getUtilization() , another.getUtilization())
    }

    override fun toString(): String {
        val sb = StringBuffer()
        sb.append(element.id).append(": ").append(element.id).append(" ").append(deformation)
                .append(" M=" + forces.m.toInt() + " N=" + forces.n.toInt())
                .append("Util " + getUtilization() + " FS:" + fallSpeed)
                .append("\n")
        return sb.toString()
    }

    override val id: Int
        get() = element.id
}
