/*
 * Stroke paint for a beam, coloured by its element. The width is the element's thickness divided
 * by the level scale, so a thickness of 12 at scale 2 gives a stroke of 6.
 */
package dk.bravavel.bridgeengineer.ui.level

import android.graphics.Paint
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum

class BeamPaint(elementEnum: ElementEnum, levelScale:Float): Paint(){

    init {
        isAntiAlias = true
        isDither = true
        color = elementEnum.color
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = elementEnum.thick*1f/levelScale
    }
}
