/*
 * Selects a support type as the canvas's drawing tool, clears any chosen element, redraws the
 * canvas and shows the support's text and price each in the status bar.
 */
package dk.bravavel.bridgeengineer.ui.actions

import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.ui.IconMapper
import dk.bravavel.bridgeengineer.ui.level.DrawModeEnum
import dk.bravavel.bridgeengineer.ui.level.LevelView

class SupportAction(levelView: LevelView, private val supportEnum: SupportEnum) : Action(levelView, false) {

    override val iconSelected: Int
        get() = IconMapper.getIcon(supportEnum.icon)

    override val icon: Int
        get() = IconMapper.getIconGray(supportEnum.icon)

    override fun execute() {
        levelView.canvas.drawMode = DrawModeEnum.SUPPORT
        levelView.canvas.supportEnum = supportEnum
        levelView.canvas.elemEnum = null
        // Redraws at once so the canvas reflects the switch to support mode.
        levelView.canvas.invalidate()
        levelView.setStatusText(supportEnum.text + "/" + supportEnum.price + " each")
    }
}
