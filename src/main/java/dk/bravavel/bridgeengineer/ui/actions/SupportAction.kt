package dk.bravavel.bridgeengineer.ui.actions

import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.ui.IconMapper
import dk.bravavel.bridgeengineer.ui.level.DrawModeEnum
import dk.bravavel.bridgeengineer.ui.level.LevelView

class SupportAction(levelView: LevelView, private val elementEnum: SupportEnum) : Action(levelView, false) {

    override val iconSelected: Int
        get() = IconMapper.getIcon(elementEnum.icon)

    override val icon: Int
        get() = IconMapper.getIconGray(elementEnum.icon)

    /**
     * Mirror of ElementAction: selects a support and clears the element so only one part type is
     * active.
     */
    override fun execute() {
        levelView.canvas.drawMode = DrawModeEnum.SUPPORT
        levelView.canvas.supportEnum = elementEnum
        levelView.canvas.elemEnum = null
        levelView.canvas.invalidate()
        // Supports are priced per piece, not per unit.
        levelView.setStatusText(elementEnum.text + "/" + elementEnum.price + " each")
    }
}
