/*
 * Builds the screen for one level as a RelativeLayout holding a LevelCanvas, a bottom bar, a
 * banner ad and rows of action buttons. The init block must create the ad and bottom bar before
 * the buttons, because the buttons are positioned relative to those views' ids. Each change to the
 * drawing calls updateBudget, which rebuilds the bridge model and enforces the budget limit.
 * setMode switches between construction, where editing is allowed, and the locked calculation and
 * animation modes. onBackPressed either leaves animation or saves the level and returns to the
 * level chooser.
 */
package dk.bravavel.bridgeengineer.ui.level

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.RequestViewListener
import dk.bravavel.bridgeengineer.model.TheModel
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.levelcommands.CreateBridgeModelSpaceCommand
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteCalculationsCommand
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteLastCreatedPartCommand
import dk.bravavel.bridgeengineer.ui.actions.Action
import dk.bravavel.bridgeengineer.ui.actions.CalculateAction
import dk.bravavel.bridgeengineer.ui.actions.DeleteAction
import dk.bravavel.bridgeengineer.ui.actions.DeleteAllAction
import dk.bravavel.bridgeengineer.ui.actions.ElementAction
import dk.bravavel.bridgeengineer.ui.actions.SaveLevelAction
import dk.bravavel.bridgeengineer.ui.actions.SupportAction
import dk.bravavel.bridgeengineer.ui.actions.UndoAction
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.components.StandardDialog

import java.io.File

/**
 * View on a specific level.
 * This create all the view for a level, and handle all the events bewteen sub views
 * No logic should be made here, all functionality should be moved to other classes
 */
@SuppressLint("ViewConstructor")
class LevelView(
        context: Context,
        val model: TheModel,
        val level: Level,
        val filesDir: File,
        advertising: Advertising,
        private val viewListener: RequestViewListener,
        val gameServices: GamesServices ) : RelativeLayout(context) {

    /**
     * Collects every button made by createbutton. It is used to toggle visibility, set the checked
     * state and click the first element tool.
     */
    private val allButtons: MutableList<ElementButton<*>> = mutableListOf()
    private val adView: AdView
    private val bottomBar: LevelActivityBottomBar
    val canvas: LevelCanvas

    init {
        adView = advertising.createBannerAd(AdSize.SMART_BANNER)
        // The canvas listener calls updateBudget, which writes to bottomBar, so the budget is
        // first updated only after bottomBar exists.
        canvas = createCanvas()
        setBackgroundColor(Color.BLACK)

        bottomBar = createBottomBar()

        addView(canvas)
        addView(bottomBar)
        addView(adView)

        updateBudget()
        createButtons()

        // The description is shown once and then cleared, so a later LevelView on the same Level
        // object skips the dialog.
        if (this.level.decription.isNotEmpty()) {
            StandardDialog(context, this.level.decription).dark().size(StandardDialog.Size.NINETY).show {  }
            this.level.decription = ""
        }
        // Selects the first button, in creation order, whose action is an ElementAction, so that a
        // drawing tool is active from the start.
        clickFirstElementButton()
    }

    /**
     * Every mode re-zooms the canvas, recomputes the budget and clears the bottom-bar text. Only
     * CONSTRUCTION unlocks the canvas and shows the buttons.
     */
    fun setMode(mode: Level.Mode) {
        level.mode = mode
        canvas.zoomAll()
        updateBudget()
        bottomBar.clearText()
        when(mode) {
            Level.Mode.CONSTRUCTION -> {
                canvas.locked = false
                setButtonsVisible(true)
            }
            Level.Mode.ANIMATION -> {
                canvas.locked = true
                setButtonsVisible(false)
            }
            Level.Mode.CALCULATION -> {
                canvas.locked = true
                setButtonsVisible(false)
            }
        }
    }

    private fun createCanvas(): LevelCanvas {
        val canvas = LevelCanvas(this, level)
        canvas.drawingChangedListener = { updateBudget() }
        return canvas
    }

    /**
     * Back from animation returns to construction. From any other mode it saves the level and then
     * asks for the level chooser view.
     */
    fun onBackPressed() {
        if (level.mode == Level.Mode.ANIMATION) {
            setMode(Level.Mode.CONSTRUCTION)
        } else {
            SaveLevelAction(this, level, filesDir).execute()
            viewListener.requestView(RequestViewListener.ViewEnum.LEVEL_CHOSER, 0)
        }
    }

    /**
     * Removes old calculation results and rebuilds the model space before reading budgetUsed. If
     * the budget is over bronceLimit, closing the dialog deletes the last created part and calls
     * this method again, removing one part per pass until the limit is met. For example, with a
     * limit of 1000 and 1200 used, the last part is removed and the budget is checked again.
     */
    fun updateBudget() {
        DeleteCalculationsCommand(level).execute()
        CreateBridgeModelSpaceCommand(level).execute()
        if (level.scoreBoard.budgetUsed > level.scoreBoard.bronceLimit) {
            StandardDialog(context, "Budget exeeded").show {
                DeleteLastCreatedPartCommand(level).execute()
                updateBudget()
                canvas.invalidate()
            }
        }
        bottomBar.leftText.text = context.getString(R.string.label_budget, level.scoreBoard.budgetUsed.toString(), level.scoreBoard.bronceLimit.toString())
    }

    /**
     * Undo sits bottom-right and Calculate bottom-left, both above the bottom bar. Delete and
     * delete-all appear only when levelNr is above 2. The category rows stack downward: steel
     * below the ad, then concrete, cable and supports.
     */
    private fun createButtons() {
        val undoId = createbutton(UndoAction(this), RL().apr().above(bottomBar.id).get())
        if (level.levelNr > 2) {
            val deleteId = createbutton(DeleteAction(this, canvas), RL().alignB(undoId).leftOf(undoId).get())
            createbutton(DeleteAllAction(this, canvas), RL().leftOf(deleteId).alignB(deleteId).get())
        }
        createbutton(CalculateAction(this, level, filesDir, this), RL().apl().above(bottomBar.id).get())

        val steelId = createCategory(level.types.steelEnum, adView.id)
        val concreteId = createCategory(level.types.concreteEnum, steelId)
        val cableId = createCategory(level.types.cableEnum, concreteId)
        createCategory(level.types.supportEnum, cableId)
    }

    private fun clickFirstElementButton() {
        for (button in allButtons) {
            if (button.action is ElementAction) {
                button.callOnClick()
                break
            }
        }

    }

    private fun createBottomBar(): LevelActivityBottomBar {
        val bar = LevelActivityBottomBar(this)
        // levelNr starts at 0 here, so it is shown plus one.
        bar.middleText.text = context.getString(R.string.label_level_number, (level.levelNr + 1).toString() )
        return bar
    }

    /**
     * Returns the new button's id so that later buttons can be positioned relative to it.
     */
    private fun createbutton(a: Action, l: RelativeLayout.LayoutParams): Int {
        val button = ElementButton(a)
        button.layoutParams = l
        allButtons += button
        addView(button)
        return button.id
    }

    /**
     * The first button is placed right-aligned below startId, and each later one to the left of
     * the previous one, forming a row from right to left. An empty list returns startId, so the
     * next row goes under the previous anchor. An entry that is not an ElementEnum must be a
     * SupportEnum, or the cast fails.
     */
    private fun createCategory(eList: List<Enum<*>>, startId: Int): Int {
        var id = startId
        var params: RelativeLayout.LayoutParams = RL().apr().below(id).get()
        for (e in eList) {
            if (e is ElementEnum) {
                id = createbutton(ElementAction(this, canvas, e), params)
            }
            else {
                id = createbutton(SupportAction(this, e as SupportEnum), params)
            }
            params = RL().alignB(id).leftOf(id).get()
        }
        return id
    }

    /**
     * Hides or shows the bottom bar together with the buttons.
     */
    private fun setButtonsVisible(visible: Boolean) {
        for (button in allButtons) {
            button.setVisible(visible)
        }
        bottomBar.setVisible(visible)
    }

    fun setButtonsSelected(selected: Boolean) {
        for (button in allButtons) {
            button.setChecked(selected)
        }
    }

    fun setStatusText(s: String) {
        bottomBar.rightText.text = s
    }
}
