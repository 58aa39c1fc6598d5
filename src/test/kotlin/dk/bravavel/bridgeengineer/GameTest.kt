package dk.bravavel.bridgeengineer

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.games.Games
import dk.bravavel.bridgeengineer.model.DPoint
import dk.bravavel.bridgeengineer.model.bridgeparts.ElementEnum
import dk.bravavel.bridgeengineer.model.bridgeparts.SupportEnum
import dk.bravavel.bridgeengineer.model.level.Level
import dk.bravavel.bridgeengineer.ui.actions.CalculateAction
import dk.bravavel.bridgeengineer.ui.actions.DeleteAction
import dk.bravavel.bridgeengineer.ui.actions.DeleteAllAction
import dk.bravavel.bridgeengineer.ui.actions.DrawFrameAction
import dk.bravavel.bridgeengineer.ui.actions.ElementAction
import dk.bravavel.bridgeengineer.ui.actions.SupportAction
import dk.bravavel.bridgeengineer.ui.actions.UndoAction
import dk.bravavel.bridgeengineer.ui.level.ElementButton
import dk.bravavel.bridgeengineer.ui.level.LevelActivityBottomBar
import dk.bravavel.bridgeengineer.ui.level.LevelView
import dk.bravavel.bridgeengineer.ui.levelchooser.LevelButton
import dk.bravavel.bridgeengineer.ui.levelchooser.LevelPickerActivity
import dk.bravavel.bridgeengineer.ui.levelchooser.LevelPickerPage
import dk.bravavel.bridgeengineer.ui.levelchooser.SignInOutButton
import dk.bravavel.gamelib.ui.UI
import dk.bravavel.gamelib.ui.components.StandardDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The game's jobs, run from the start as a player would.
 */
@RunWith(RobolectricTestRunner::class)
class GameTest {
    private lateinit var activity: MainActivity
    private lateinit var content: ViewGroup

    @Before
    fun start() {
        startApp()
    }

    private fun startApp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        content = activity.findViewById(android.R.id.content)!!
        content.getChildAt(0).performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown() = content.getChildAt(0)

    private fun pages() = (shown() as LevelPickerActivity).pageList

    private fun tiles() = pages().flatMap { page -> (page.getChildAt(0) as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) as LevelButton } } }

    private fun tile(levelNr: Int) = tiles().first { it.level.levelNr == levelNr }

    private fun unlock(levelNr: Int) {
        activity.model.levels[levelNr].locked = false
    }

    private fun openLevel(levelNr: Int): LevelView {
        (shown() as LevelPickerActivity).currentItem = levelNr / 6
        idle()
        tile(levelNr).getChildAt(0).performClick()
        idle()
        return shown() as LevelView
    }

    private fun touch(view: LevelView, action: Int, x: Float, y: Float) {
        val c = view.canvas
        val s = Math.min(c.width / 1664f, c.height / 1024f)
        val t = SystemClock.uptimeMillis()
        c.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (c.width - 1664f * s) / 2f + x * s, (c.height - 1024f * s) / 2f + y * s, 0))
    }

    private fun drag(view: LevelView, x1: Float, y1: Float, x2: Float, y2: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1)
        touch(view, MotionEvent.ACTION_MOVE, x2, y2)
        touch(view, MotionEvent.ACTION_UP, x2, y2)
        idle()
    }

    private fun tap(view: LevelView, x: Float, y: Float) = drag(view, x, y, x, y)

    private fun buttons(view: LevelView) = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<ElementButton<*>>()

    private fun press(view: LevelView, type: Class<*>) {
        buttons(view).first { type.isInstance(it.action) }.performClick()
        idle()
    }

    private fun bounds(v: android.view.View) = android.graphics.Rect(v.left, v.top, v.right, v.bottom)

    /** Every part button starts beneath the banner at the top right, on screen and clear of every other button. */
    private fun assertPartButtonsOnScreenAndClear(view: LevelView) {
        val banner = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<AdView>().single()
        val parts = buttons(view).filter { it.action is ElementAction || it.action is SupportAction }
        assertEquals(listOf(view.width, banner.bottom), listOf(parts[0].right, parts[0].top))
        for (part in parts) {
            assertTrue(!bounds(part).isEmpty && android.graphics.Rect(0, 0, view.width, view.height).contains(bounds(part)))
            assertTrue(buttons(view).none { it !== part && android.graphics.Rect.intersects(bounds(it), bounds(part)) })
        }
    }

    private fun dialogText() = (ShadowDialog.getLatestDialog() as StandardDialog).text

    private fun beams(view: LevelView) = view.level.drawSpace.canbasBeamList

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 90000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun chooserShowsThreePagesOfTilesAndLockedTileToasts() {
        val picker = shown() as LevelPickerActivity
        assertEquals(3, picker.adapter.count)
        assertEquals(6, (pages()[0].getChildAt(0) as ViewGroup).childCount)
        val size = android.graphics.Point(UI.screenW / 6, (UI.screenW / 6 * 0.66).toInt())
        assertSame(UI.getBitmap(R.drawable.but_lev_1_open, size, activity.resources), tile(0).getChildAt(0).background)
        assertSame(UI.getBitmap(R.drawable.but_lev_2_locked, size, activity.resources), tile(1).getChildAt(0).background)

        tile(1).getChildAt(0).performClick()
        assertEquals("This Level is Locked", ShadowToast.getTextOfLatestToast())
        assertTrue(shown() is LevelPickerActivity)
        // swiping back and forth keeps only the pages the pager holds
        picker.currentItem = 2
        idle()
        picker.currentItem = 0
        idle()
        assertEquals(2, pages().size)
        assertTrue(openLevel(0).level === activity.model.levels[0])
    }

    @Test
    fun signInButtonLabelFollowsStateAndHighScoreStripShowsLeaderboard() {
        val button = (pages()[0].getChildAt(2)) as SignInOutButton
        assertEquals("Sign in", button.text)
        button.performClick()
        assertTrue(activity.gamesServices.isSignedIn())
        assertEquals("Sign out", button.text)

        tile(1).getChildAt(1).performClick()
        assertEquals("This Level is Locked", ShadowToast.getTextOfLatestToast())
        tile(0).getChildAt(1).performClick()
        val shown = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Games.ACTION_SHOW_LEADERBOARD, shown.intent.action)
        assertEquals("0", shown.intent.getStringExtra("leaderboardId"))

        button.performClick()
        idle()
        assertFalse(activity.gamesServices.isSignedIn())
        assertEquals("Sign in", button.text)

        // a page built while signed in signs out
        button.performClick()
        (shown() as LevelPickerActivity).currentItem = 2
        idle()
        (pages().last().getChildAt(2) as SignInOutButton).performClick()
        idle()
        assertFalse(activity.gamesServices.isSignedIn())
    }

    @Test
    fun levelScreenShowsDescriptionBarButtonsAndBanner() {
        val view = openLevel(0)
        assertTrue(dialogText().startsWith("Let's get started!"))
        assertEquals("", view.level.decription)
        val bar = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<LevelActivityBottomBar>().first()
        assertEquals("Level 1", bar.middleText.text)
        assertEquals("Budget: 0 / 9000", bar.leftText.text)
        assertEquals(listOf(UndoAction::class, CalculateAction::class, ElementAction::class), buttons(view).map { it.action::class })
        assertEquals(1, (0 until view.childCount).count { view.getChildAt(it) is AdView })
        assertEquals("Steel/Large/100 pr unit", bar.rightText.text)
        assertPartButtonsOnScreenAndClear(view)

        unlock(3)
        activity.onBackPressed()
        idle()
        val level4 = openLevel(3)
        assertEquals(listOf(UndoAction::class, DeleteAction::class, DeleteAllAction::class, CalculateAction::class, ElementAction::class, ElementAction::class),
                buttons(level4).map { it.action::class })
        for (levelNr in listOf(7, 9, 17)) {
            unlock(levelNr)
            activity.onBackPressed()
            idle()
            assertPartButtonsOnScreenAndClear(openLevel(levelNr))
        }
    }

    @Test
    fun drawingBeamsChecksOverlapWaterConnectionAndBudget() {
        val view = openLevel(0)
        drag(view, 512f, 640f, 768f, 640f)
        assertEquals(1, beams(view).size)
        assertEquals("Budget: 3200 / 9000", (view.getChildAt(1) as LevelActivityBottomBar).leftText.text)

        drag(view, 500f, 645f, 700f, 645f)
        assertEquals("Beam is overlapping existing beam", dialogText())
        drag(view, 768f, 640f, 768f, 768f)
        assertEquals("You cannot use steel under water level", dialogText())
        assertEquals(1, beams(view).size)

        drag(view, 1280f, 384f, 1408f, 384f)
        assertEquals(1, beams(view).size)

        // splitting the beam in the middle keeps it and adds the new one
        drag(view, 640f, 640f, 640f, 512f)
        assertEquals(3, beams(view).size)

        drag(view, 768f, 640f, 1024f, 640f)
        drag(view, 640f, 512f, 1024f, 640f)
        assertEquals("Budget exeeded", dialogText())
        (ShadowDialog.getLatestDialog() as StandardDialog).layout!!.performClick()
        idle()
        assertEquals(4, beams(view).size)
        assertTrue(view.level.scoreBoard.budgetUsed <= view.level.scoreBoard.bronceLimit)
    }

    @Test
    fun supportsGoInTheirZonesOnly() {
        unlock(7)
        val steel = openLevel(7)
        press(steel, SupportAction::class.java)
        tap(steel, 512f, 768f)
        assertEquals(2, steel.level.drawSpace.canvasSupportList.size)
        tap(steel, 768f, 768f)
        assertEquals(SupportEnum.STEEL_SUPPORT, steel.level.drawSpace.canvasSupportList.last().supportType)
        assertEquals(DPoint(768f, 768f), steel.level.drawSpace.canvasSupportList.last().p)

        activity.onBackPressed()
        idle()
        unlock(9)
        val concrete = openLevel(9)
        press(concrete, SupportAction::class.java)
        tap(concrete, 768f, 896f)
        assertEquals(SupportEnum.CONCRETE_SUPPORT, concrete.level.drawSpace.canvasSupportList.last().supportType)
    }

    @Test
    fun deleteDeleteAllAndUndo() {
        unlock(3)
        val view = openLevel(3)
        drag(view, 256f, 640f, 768f, 640f)
        drag(view, 768f, 640f, 1280f, 640f)
        assertEquals(2, beams(view).size)

        press(view, UndoAction::class.java)
        assertEquals(1, beams(view).size)

        drag(view, 768f, 640f, 1024f, 640f)
        val delete = buttons(view).first { it.action is DeleteAction }
        assertEquals(R.drawable.icon_delete_element_32, shadowOf(delete.drawable).createdFromResId)
        press(view, DeleteAction::class.java)
        assertEquals(R.drawable.icon_delete_element_32_selected, shadowOf(delete.drawable).createdFromResId)
        tap(view, 900f, 640f)
        assertEquals(1, beams(view).size)
        assertEquals(256f, beams(view)[0].p1.x)

        press(view, DeleteAllAction::class.java)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, beams(view).size)
        assertEquals(2, view.level.drawSpace.canvasSupportList.size)
    }

    @Test
    fun twoFingersZoomAndDragAndDoubleTapShowsAll() {
        val view = openLevel(0)
        val c = view.canvas
        val before = c.mapViewToModel(DPoint(100f, 100f))
        val t = SystemClock.uptimeMillis()
        fun event(action: Int, vararg xy: Float): MotionEvent {
            val n = xy.size / 2
            val ids = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
            val coords = Array(n) { MotionEvent.PointerCoords().apply { x = xy[2 * it]; y = xy[2 * it + 1] } }
            return MotionEvent.obtain(t, t, action, n, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        c.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100f, 100f))
        c.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f, 200f, 100f))
        assertTrue(c.isZooming)
        c.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50f, 120f, 250f, 120f))
        c.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50f, 120f, 250f, 120f))
        c.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50f, 120f))
        assertFalse(c.isZooming)
        assertEquals(0, beams(view).size)
        val zoomed = c.mapViewToModel(DPoint(100f, 100f))
        assertNotEquals(before.x, zoomed.x)

        tap(view, 300f, 300f)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        tap(view, 300f, 300f)
        assertEquals(before.x, c.mapViewToModel(DPoint(100f, 100f)).x, 0.01f)
    }

    @Test
    fun calculatingAnEmptyLevelAsksForABridge() {
        val view = openLevel(0)
        press(view, CalculateAction::class.java)
        assertEquals("You haven't build anything yet!", dialogText())
        assertEquals(Level.Mode.CONSTRUCTION, view.level.mode)
    }

    @Test
    fun winningLevelOneUnlocksLevelTwoSavesAndReturnsToChooser() {
        val view = openLevel(0)
        drag(view, 512f, 640f, 1024f, 640f)
        press(view, CalculateAction::class.java)
        waitFor { shown() is LevelPickerActivity }
        assertFalse(activity.model.levels[1].locked)
        assertEquals(3, view.level.scoreBoard.numberOfStars())
        val size = android.graphics.Point(UI.screenW / 6, (UI.screenW / 6 * 0.66).toInt())
        assertSame(UI.getBitmap(R.drawable.but_lev_1_gold, size, activity.resources), tile(0).getChildAt(0).background)
        assertSame(UI.getBitmap(R.drawable.but_lev_2_open, size, activity.resources), tile(1).getChildAt(0).background)

        startApp()
        assertFalse(activity.model.levels[1].locked)
        assertEquals(3, activity.model.levels[0].scoreBoard.numberOfStars())
    }

    @Test
    fun winningTheLastLevelSavesAndReturnsToChooser() {
        unlock(17)
        val view = openLevel(17)
        view.level.scoreBoard.finalPrice = 1
        DrawFrameAction(view, view.level).showPopup(false)
        idle()
        assertTrue(shown() is LevelPickerActivity)
        assertTrue(File(activity.filesDir, "level17.dat").exists())
    }

    @Test
    fun aWeakBridgeCrashesAndBackLeavesTheAnimation() {
        unlock(3)
        val view = openLevel(3)
        drag(view, 256f, 640f, 1280f, 640f)
        press(view, CalculateAction::class.java)
        // the calculation sets ANIMATION itself; the crash frames play once the train-run dialog closes
        waitFor { view.level.mode == Level.Mode.ANIMATION && view.canvas.currentFrame > 0 }
        assertTrue(view.level.caput)
        assertTrue(view.level.modelSpace.frameRes.size() > 60)
        val bar = view.getChildAt(1) as LevelActivityBottomBar
        assertEquals(android.view.View.INVISIBLE, bar.visibility)
        activity.onBackPressed()
        assertEquals(Level.Mode.CONSTRUCTION, view.level.mode)
        assertTrue((buttons(view) + bar).all { it.visibility == android.view.View.VISIBLE })
        Thread.sleep(300)
        idle()
        assertTrue(shown() === view)
        assertTrue(activity.model.levels[4].locked)
    }

    @Test
    fun backSavesTheLevelAndASecondStartFindsIt() {
        val view = openLevel(0)
        drag(view, 512f, 640f, 768f, 640f)
        activity.onBackPressed()
        idle()
        assertTrue(shown() is LevelPickerActivity)
        File(activity.filesDir, "level1.dat").writeText("not a level")

        startApp()
        assertEquals(1, activity.model.levels[0].drawSpace.canbasBeamList.size)
        assertTrue(activity.model.levels[1].locked)
        assertEquals(2, activity.model.levels[1].drawSpace.canvasSupportList.size)
    }
}
