/*
 * Describes a load on a beam by beam number, start and end distance, start and end value, and
 * angle.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

class LineLoad(var beamNr:Int, var startdist:Float, var startvalue:Float, var enddist:Float, var endvalue:Float, var angle:Float):Entity {

    override val id: Int
        get() = 0

    /**
     * Interpolates linearly between startvalue and endvalue and gives 0 outside that span. A load
     * of 10 at 0 rising to 30 at 4 gives 15 at distance 1.
     */
    fun getLoadValueAtPoint( dist:Float):Float {
        if (dist<startdist)
            return 0.0F
        if (dist>enddist)
            return 0.0F

        val endFactor = endvalue-startvalue
        val distFactor = enddist-startdist
        val factor = endFactor/distFactor


        return startvalue + ((dist-startdist) * factor)


    }

    override fun toString(): String = " ${startvalue.toDouble()} - ${endvalue.toDouble()}    $startdist  $enddist"
}
