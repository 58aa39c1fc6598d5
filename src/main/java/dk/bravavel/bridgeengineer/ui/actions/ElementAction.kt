/*
 * Selects a beam element as the canvas's drawing tool and shows its name and price per unit in the
 * status bar; the coloured icon marks the selected state, the gray one the unselected.
 */
package dk.bravavel.bridgeengineer.ui.actions

import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.ui.IconMapper
import dk.bravavel.bridgeengineer.ui.level.DrawModeEnum
import dk.bravavel.bridgeengineer.ui.level.LevelCanvas
import dk.bravavel.bridgeengineer.ui.level.LevelView

class ElementAction(levelView: LevelView, internal var canvas: LevelCanvas, private val elementEnum: ElementEnum) : Action(levelView, false) {

    override val iconSelected: Int
        get() = IconMapper.getIcon(elementEnum.icon)

    override val icon: Int
        get() = IconMapper.getIconGray(elementEnum.icon)

    override fun execute() {
        canvas.drawMode = DrawModeEnum.BEAM
        canvas.elemEnum = elementEnum
        // Clears any chosen support, so only the element applies while drawing beams.
        canvas.supportEnum = null
        levelView.setStatusText(elementEnum.eName + "/" + elementEnum.price + " pr unit")
    }
}
