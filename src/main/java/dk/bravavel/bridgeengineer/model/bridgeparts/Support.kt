/*
 * Marks a supported point that by default holds x and y but not rotation. geoPoint starts at -1,
 * and id is always 0.
 */
package dk.bravavel.bridgeengineer.model.bridgeparts

import dk.bravavel.bridgeengineer.model.DPoint

class Support(val p: DPoint, var supportType: SupportEnum?):Entity {
  
    var rSupport: Boolean = false
    var xSupport: Boolean = true
    var ySupport: Boolean = true
    
    var geoPoint: Int = -1

    override val id: Int
        get() = 0
}
