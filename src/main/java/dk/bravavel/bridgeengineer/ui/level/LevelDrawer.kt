/*
 * Draws a level onto an Android Canvas in one of two ways, chosen by the level's mode. In
 * ANIMATION mode it draws the current frame's results: the train sprites, then the deformed beams
 * coloured by utilization. In every other mode it draws a scale bar and the beams grouped by
 * element type. When a steel or concrete support tool is selected, it also shades the zones where
 * that support may be placed. Supports are drawn last in every mode, so they appear on top.
 * Model-space values are divided by level.modelSize to get pixels, while drawSpace points are used
 * as they are.
 */
package dk.bravavel.bridgeengineer.ui.level

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point

import dk.bravavel.bridgeengineer.R
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.model.level.ModelSpace
import dk.bravavel.bridgeengineer.utils.ColorCalculator
import dk.bravavel.gamelib.ui.UI

/**
 * In charge of drawing the level
 */
class LevelDrawer(private val resources: Resources) {
    /**
     * Holds one Path per element type. drawElements clears and rebuilds it on each
     * construction-mode draw, so each type is filled in and stroked with its own paint in a single
     * drawPath call.
     */
    private var beamPath: MutableMap<ElementEnum, Path> = mutableMapOf()

    /**
     * curFrame matters only in ANIMATION mode. A null supportEnum means no support zones are
     * shaded.
     */
    fun draw(level: Level, canvas: Canvas, curFrame: Int, supportEnum: SupportEnum?) {
        if (level.mode == Level.Mode.ANIMATION) {
            drawResults(level, canvas, curFrame)
        } else {
            drawScale(level, canvas)
            drawElements(level, canvas)

            // Steel and concrete supports both shade the land zones in black at alpha 100 of 255.
            if (SupportEnum.STEEL_SUPPORT == supportEnum || SupportEnum.CONCRETE_SUPPORT == supportEnum) {
                val p = Paint()
                p.color = Color.argb(100, 0, 0, 0)
                p.style = Paint.Style.FILL
                val path = Path()
                path.reset()

                // All areas go into one Path and are filled in one call. area[0] is read, so each
                // area needs at least one point.
                for (area in level.drawSpace.landSupportZones) {
                    path.moveTo(area[0].x, area[0].y)
                    for (drawingPoint in area) {
                        path.lineTo(drawingPoint.x, drawingPoint.y)
                    }
                    path.moveTo(area[0].x, area[0].y)
                }
                canvas.drawPath(path, p)
            }

            // Only concrete also shades the water zones, so with concrete both land and water
            // zones are darkened.
            if (SupportEnum.CONCRETE_SUPPORT == supportEnum) {
                val p = Paint()
                p.color = Color.argb(100, 0, 0, 0)
                p.style = Paint.Style.FILL
                val path = Path()
                path.reset()

                for (area in level.drawSpace.waterSupportZones) {
                    path.moveTo(area[0].x, area[0].y)
                    for (drawingPoint in area) {
                        path.lineTo(drawingPoint.x, drawingPoint.y)
                    }

                    path.moveTo(area[0].x, area[0].y)
                }
                canvas.drawPath(path, p)
            }
        }
        drawSupport(level, canvas)
    }

    /**
     * The bar spans 100 model units converted to pixels. For example, with modelSize 2 it runs
     * from x 128 to x 178, which is 50 px, with end ticks 10 px above and below it.
     */
    private fun drawScale(level: Level, canvas: Canvas) {
        val x1 = 128f
        val x2 = x1 + 100 / level.modelSize
        val p = Paint()
        p.strokeWidth = 3f
        p.textSize = 40f
        canvas.drawLine(x1, x1, x2, x1, p)
        canvas.drawLine(x1, x1 - 10, x1, x1 + 10, p)
        canvas.drawLine(x2, x1 - 10, x2, x1 + 10, p)
        canvas.drawText("100 units", x1 + 10, x1 - 10, p)
    }

    /**
     * Filters the full beam list once for each element type, so the work grows with types × beams.
     */
    private fun drawElements(level: Level, canvas: Canvas) {
        beamPath.clear()
        for (ee in ElementEnum.values()) {
            beamPath[ee] = Path()
            val list = level.drawSpace.canbasBeamList.filter { it.elementEnum == ee }
            for (drawingBeam in list) {
                // Each beam is one segment in its type's path, with a circle at each end whose
                // radius is the element thickness in pixels.
                beamPath.get(ee)!!.moveTo(drawingBeam.p1.x, drawingBeam.p1.y)
                beamPath.get(ee)!!.lineTo(drawingBeam.p2.x, drawingBeam.p2.y)

                //Cirkles in both ends:
                beamPath.get(ee)!!.addCircle(drawingBeam.p1.x, drawingBeam.p1.y, ee.thick / level.modelSize, Path.Direction.CW)
                beamPath.get(ee)!!.addCircle(drawingBeam.p2.x, drawingBeam.p2.y, ee.thick / level.modelSize, Path.Direction.CW)
            }
            // Draws every type's path, including an empty one when no beam of that type exists.
            canvas.drawPath(beamPath.get(ee)!!, BeamPaint(ee, level.modelSize))
        }
    }

    /**
     * Does nothing when the frame has no result yet. The train is drawn first, so the beams paint
     * over it.
     */
    private fun drawResults(level: Level, canvas: Canvas, curFrame: Int) {
        val ms = level.modelSpace
        if (ms.frameRes[curFrame] == null) return

        drawTrain(level, canvas, curFrame, ms)

        val list = ms.frameRes[curFrame]!!.result
        for (result in list) {
            val pureColor = result.element.parent.elementEnum.color
            // The element type's base colour is adjusted by the utilization of this result.
            val color = ColorCalculator.getColor(pureColor, result.getUtilization())
            val p = Paint()
            p.color = color
            p.strokeWidth = result.element.getBeam().elementEnum.thick / level.modelSize
            // Deformation points are in model units, unlike drawSpace points, so each coordinate
            // is divided by modelSize here.
            canvas.drawLine(result.deformation.p1.x / level.modelSize,
                            result.deformation.p1.y / level.modelSize,
                            result.deformation.p2.x / level.modelSize,
                            result.deformation.p2.y / level.modelSize,
                            p)
        }
    }

    private fun drawTrain(level: Level, canvas: Canvas, curFrame: Int, ms: ModelSpace) {
        // Draws nothing when the frame has no train data. The sprite is square, and its side is
        // the wagon length x converted to pixels.
        val tf = ms.frameRes[curFrame]!!.trainFrame ?: return
        val trainSprite = (level.modelSpace.train!!.wagonSize.x / level.modelSize).toInt()

        for (i in tf.wagonsList.indices) {
            val point = tf.wagonsList[i].scaledClone(1f / level.modelSize)
            // Index 0 is the locomotive. Wagon i reads wagonColors[i - 1], so wagonColors needs at
            // least wagonsList.size - 1 entries.
            if (i == 0) {
                val bm = UI.getBitmap(R.drawable.sprite_loco, Point(trainSprite, trainSprite), resources)
                // The sprite is centred horizontally on the point, with its bottom edge on the
                // point.
                canvas.drawBitmap(bm.bitmap, point.x - trainSprite * .5f, point.y - trainSprite, Paint())
            } else {
                val trainColor = level.modelSpace.train!!.wagonColors[i - 1]
                var drawableID = R.drawable.sprite_wagon_0
                // Colours 1 to 3 pick their own sprites. Any other value keeps sprite_wagon_0.
                when (trainColor) {
                    1 -> drawableID = R.drawable.sprite_wagon_1
                    2 -> drawableID = R.drawable.sprite_wagon_2
                    3 -> drawableID = R.drawable.sprite_wagon_3
                }

                val bm = UI.getBitmap(drawableID, Point(trainSprite, trainSprite), resources)
                canvas.drawBitmap(bm.bitmap, point.x - trainSprite * .5f, point.y - trainSprite, Paint())
            }
        }
    }

    /**
     * s is the support icon side in pixels, centred on the support point.
     */
    private fun drawSupport(level: Level, canvas: Canvas) {
        for (support in level.drawSpace.canvasSupportList) {
            val s = 30f / level.modelSize
            if (support.supportType != null) {
                when (support.supportType!!) {
                    // A fixed support is drawn as a steel bar to the nearer canvas edge. For
                    // example, with a canvas width of 1000, x 300 draws to 0 and x 700 draws to
                    // 1000.
                    SupportEnum.FIXED_SUPPORT -> if (support.p.x < level.drawSpace.canvasSize.xasInt * .5) {
                        canvas.drawLine(support.p.x, support.p.y, 0f, support.p.y, BeamPaint(ElementEnum.STEEL_M, level.modelSize))
                    } else {
                        canvas.drawLine(support.p.x, support.p.y, level.drawSpace.canvasSize.xasInt.toFloat(), support.p.y, BeamPaint(ElementEnum.STEEL_M, level.modelSize))
                    }
                    SupportEnum.STEEL_SUPPORT -> canvas.drawBitmap(UI.getBitmap(R.drawable.icon_support_steel_32_selected, Point(s.toInt(), s.toInt()), resources).bitmap, support.p.x - s * .5f, support.p.y - s * .5f, Paint())
                    SupportEnum.CONCRETE_SUPPORT -> canvas.drawBitmap(UI.getBitmap(R.drawable.icon_support_concrete_32_selected, Point(s.toInt(), s.toInt()), resources).bitmap, support.p.x - s * .5f, support.p.y - s * .5f, Paint())
                }
            }

            // A yellow marker is drawn for every support, whether or not it has a type.
            val p = Paint()
            p.color = Color.YELLOW
            p.strokeWidth = 3f / level.modelSize
            canvas.drawPoint(support.p.x, support.p.y, p)

        }
    }
}
