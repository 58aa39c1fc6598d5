/*
 * Zoomable drawing surface for a level. Each touch is mapped to model coordinates and snapped. The
 * press records the start point, and in beam mode a move redraws a rubber-band cursor. The release
 * commits the work of the current draw mode. A new beam must pass the overlap, sea-level and
 * support checks, and each failure shows a dialog. The beam is kept only if it connects to an
 * existing beam or splits one. LevelDrawer renders the level, and the cursor path is drawn over
 * it.
 */
package dk.bravavel.bridgeengineer.ui.level

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Path
import android.view.MotionEvent
import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.TheModel
import dk.bravavel.bridgeengineer.model.bridgeparts.Beam
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.HistoryItem
import dk.bravavel.bridgeengineer.model.bridgeparts.Support
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.levelcommands.BeamSplitterCommand
import dk.bravavel.bridgeengineer.model.levelcommands.BeamUnderSeaLevel
import dk.bravavel.bridgeengineer.model.levelcommands.BeanConnectedCommand
import dk.bravavel.bridgeengineer.model.levelcommands.CheckForRightSupportCommand
import dk.bravavel.bridgeengineer.model.levelcommands.DeleteClosestPartCommand
import dk.bravavel.bridgeengineer.utils.GeometriUtil
import dk.bravavel.gamelib.ui.components.StandardDialog

@SuppressLint("ViewConstructor")
class LevelCanvas(private val view: LevelView, private val level: Level) :
        ZoomView(view.context, level.drawSpace.backGround) {
    var model: TheModel? = null
    var drawingChangedListener: (() -> Unit)? = null
    var drawMode: DrawModeEnum = DrawModeEnum.SELECT
    /**
     * touchUp dereferences this with !!, so it must not be null while in BEAM mode.
     */
    var elemEnum: ElementEnum? = ElementEnum.STEEL_M
    /**
     * Each beam attempt that reaches construction uses one number, and an attempt that passes all
     * checks uses a second one for the splitter, so numbers can skip.
     */
    private var elementNr = 0
    var supportEnum:SupportEnum?=null

    /**
     * Passed to LevelDrawer on every draw.
     */
    var currentFrame:Int=0

    //Logical point
    var p: DPoint? = null
    /**
     * p is the raw mapped point of the latest event and pSnap is its snapped form; p1 is set on
     * press and p2 on release, both from pSnap.
     */
    var pSnap: DPoint? = null
    var p1: DPoint? = null
    var p2: DPoint? = null

    private var cursorPath = Path()
    private var cursorPaint = CursorPaint()

    private var levelDrawer=LevelDrawer(resources)

    override fun onDraw(pCanvas: Canvas) {
        super.onDraw(pCanvas)

        levelDrawer.draw(level,pCanvas,currentFrame,supportEnum)

        // During a zoom or pan the cursor is discarded rather than drawn, so no stale rubber band
        // remains afterwards.
        if (isZooming || isPaning)
            cursorPath.reset()
        else
            pCanvas.drawPath(cursorPath, cursorPaint)
    }



    /**
     * Draws a line from the snapped start to the unsnapped finger position, with a circle of
     * radius 30 at the finger. It relies on ACTION_DOWN having set p1.
     */
    private fun touchMove() {
        if (drawMode == DrawModeEnum.BEAM) {
            cursorPath.reset()

            cursorPath.moveTo(p1!!.x, p1!!.y)
            cursorPath.lineTo(p!!.x, p!!.y)
            cursorPath.addCircle(p!!.x, p!!.y, 30f, Path.Direction.CW)
        }
    }


    /**
     * Every event recomputes p and pSnap before it is dispatched, so the touch handlers always see
     * the current position.
     */
    override fun onDrawEvent(action: Int, point: DPoint) {
        p = mapViewToModel(point)
        pSnap = snap(p!!)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                p1 = pSnap

                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove()
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                p2 = pSnap
                touchUp()
                invalidate()
            }

            else -> {
            }
        }


    }

    private fun touchUp() {
        if (DrawModeEnum.BEAM == drawMode) {
            cursorPath.reset()

            // A press and release on equal snapped points makes no beam.
            if (p1 == p2) return


            val b = Beam(p1!!, p2!!, elemEnum!!, elementNr++)
            // The checks run in a fixed order, and the first failure shows its message and
            // returns. Those returns also skip the drawingChangedListener call at the end.
            val overlap = BeamOverlapCommand(level, b)
            overlap.execute()
            if (overlap.message.isNotEmpty()) {
                StandardDialog(view.context, overlap.message).show { }
                return
            }
            val underSeaLevel=BeamUnderSeaLevel(level,b)
            underSeaLevel.execute()
            if(underSeaLevel.message.isNotEmpty()){
                StandardDialog(view.context,underSeaLevel.message).show { }
                return
            }
            val rightSupport = CheckForRightSupportCommand(level, b)
            rightSupport.execute()
            if (rightSupport.message.isNotEmpty()) {
                StandardDialog(view.context, rightSupport.message).show { }
                return
            }

            // Both commands are created before either runs, and the splitter receives the next
            // element number.
            val existingBeamResult = BeanConnectedCommand(level, b)
            val beamSplitter = BeamSplitterCommand(level, b, elementNr++)

            // The connection test runs before beamSplitter has executed.
            existingBeamResult.execute()
            beamSplitter.execute()

            // A beam that neither connects nor splits anything is dropped without any dialog.
            if (existingBeamResult.isConnectedTo || beamSplitter.beamSplitted >0) {
                level.drawSpace.canbasBeamList.add(b)

                // BEAMSPLIT and BEAMSPLITDOUBLE record one or two splits for this beam.
                if (beamSplitter.beamSplitted == 1) level.drawSpace.history.add(HistoryItem(HistoryItem.BEAMSPLIT,null))
                if (beamSplitter.beamSplitted == 2) level.drawSpace.history.add(HistoryItem(HistoryItem.BEAMSPLITDOUBLE,null))
            }


            cursorPath.reset()
        } else if (DrawModeEnum.SUPPORT==drawMode){

            // Steel supports are accepted only inside land support zones, while concrete supports
            // may go in any zone from allSupportZones(). A null supportEnum adds nothing.
            if(supportEnum==SupportEnum.STEEL_SUPPORT && GeometriUtil.pointInSomePolygon(p2!!,level.drawSpace.landSupportZones)) {
                val s=Support(p2!!,supportEnum)
                level.drawSpace.canvasSupportList.add(s)
            }
            if(supportEnum==SupportEnum.CONCRETE_SUPPORT && GeometriUtil.pointInSomePolygon(p2!!,level.drawSpace.allSupportZones())) {
                val s=Support(p2!!,supportEnum)
                level.drawSpace.canvasSupportList.add(s)
            }
        }
        else if (drawMode == DrawModeEnum.DELETE) {
            // Deletion uses the unsnapped point p, then the budget display is refreshed.
            DeleteClosestPartCommand(level, p!!).execute()

            view.updateBudget()
        }

        // Throws if the listener was never set; it is reached for every mode except the early
        // returns in BEAM mode.
        drawingChangedListener!!.invoke()
    }
}
