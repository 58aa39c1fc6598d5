/*
 * Drives gamelib's views, dialogs and layout helpers inside a Robolectric activity and checks what
 * a game sees: text, visibility, results passed to close callbacks, and the timing of delayed
 * actions. Each test builds its views on the activity from setUp and adds them to the shared root
 * layout where they need a parent. Time-based behavior is checked by advancing the main looper's
 * fake clock with idle, so the assertions read as before and after a given number of milliseconds.
 * Config and UI are static state, set before each test so that views reading the stored language
 * or screen sizes find them ready.
 */
package dk.bravavel.gamelib

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.games.leaderboard.LeaderboardScore
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import dk.bravavel.bridgeengineer.R
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.PlayerLabel
import dk.bravavel.gamelib.ui.LL
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI
import dk.bravavel.gamelib.ui.components.CounterText
import dk.bravavel.gamelib.ui.components.EffectTextView
import dk.bravavel.gamelib.ui.components.FullScreenDialog
import dk.bravavel.gamelib.ui.components.IconButton
import dk.bravavel.gamelib.ui.components.LANGUAGE
import dk.bravavel.gamelib.ui.components.LanguageChooserView
import dk.bravavel.gamelib.ui.components.StandardDialog
import dk.bravavel.gamelib.ui.components.SwipeGuideView
import dk.bravavel.gamelib.ui.components.TempTextView
import dk.bravavel.gamelib.ui.components.ViewPageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * gamelib's views and layout helpers, used as a game uses them.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    private lateinit var activity: Activity
    private lateinit var root: RelativeLayout

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Config must be initialized before any view calls Config.getInstance, as the language
        // chooser does, and it keeps its values under the activity's files directory.
        Config.initialize(activity.filesDir)
        // Sets the orientation UI reads before any view is built; the layout test relies on the
        // resulting screen width being at least the height.
        UI.screenOrientation = Configuration.ORIENTATION_LANDSCAPE
        root = RelativeLayout(activity)
        activity.setContentView(root)
    }

    /**
     * Runs every main-looper task due within the next ms milliseconds of fake time; with the
     * default 0 it runs only tasks already due, such as posts made during the previous call.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun standardDialogShowsItsTextAndReportsHowItClosed() {
        var result = -1
        // showButtons adds the buttons as the last children of the dialog's layout: OK last,
        // cancel just before it.
        val dialog = StandardDialog(activity, "Hello").showButtons()
        dialog.show { result = it }
        assertTrue(dialog.isShowing)
        // The buttons start invisible and only appear once the looper runs the task the dialog
        // posted on show.
        assertEquals(View.INVISIBLE, dialog.layout!!.getChildAt(dialog.layout!!.childCount - 1).visibility)
        idle()
        val ok = dialog.layout!!.getChildAt(dialog.layout!!.childCount - 1)
        assertEquals(View.VISIBLE, ok.visibility)
        // A tap on the background does not close a dialog that has buttons; only a button does, OK
        // reporting 0 and cancel 1.
        dialog.layout!!.performClick()
        assertTrue(dialog.isShowing)
        ok.performClick()
        assertEquals(0, result)
        assertFalse(dialog.isShowing)
        val cancel = StandardDialog(activity, "Hello").showButtons()
        cancel.show { result = it }
        idle()
        cancel.layout!!.getChildAt(cancel.layout!!.childCount - 2).performClick()
        assertEquals(1, result)

        // With no buttons, autoClose closes the dialog once the 500 ms lockTime has passed and
        // reports 0: still open at 400 ms, closed by 600 ms.
        val auto = StandardDialog(activity, "Bye").lockTime(500).autoClose()
        auto.show { result = it }
        idle(400)
        assertTrue(auto.isShowing)
        idle(200)
        assertEquals(0, result)
        assertFalse(auto.isShowing)
    }

    @Test
    fun fullScreenDialogClosesByButtonsOrBackground() {
        var result = -1
        // showButtons(true) makes the background tap inert, so only the buttons or the back key
        // close it.
        val dialog = FullScreenDialog(activity).text("Sure?").showButtons(true)
        root.addView(dialog)
        dialog.show { result = it }
        assertEquals(View.VISIBLE, dialog.visibility)
        dialog.performClick()
        assertEquals(-1, result)
        // The back key counts as cancel: it reports 1 and hides the view rather than removing it
        // from root.
        dialog.backPressed()
        assertEquals(1, result)
        assertEquals(View.INVISIBLE, dialog.visibility)

        // Without buttons, the same background tap closes it and reports 0.
        dialog.showButtons(false).show { result = it }
        dialog.performClick()
        assertEquals(0, result)

        // closed by hand before its auto close, it reports once
        var closes = 0
        dialog.autoClose(500).show { closes++ }
        dialog.performClick()
        idle(600)
        assertEquals(1, closes)
    }

    @Test
    fun swipeGuidePagesWithDotsAndCloses() {
        val pages = listOf(ViewPageData(R.drawable.splash, R.string.app_name, R.string.label_level_picker_guide),
                ViewPageData(R.drawable.icon512, R.string.gamelib_tap_to_close, R.string.gamelib_generel_ok))
        val guide = SwipeGuideView(activity, pages)
        root.addView(guide)
        idle()
        // The pager holds one page per ViewPageData, and each title is read from the page's first
        // string resource, here the app name.
        assertEquals(2, guide.viewPager.adapter.count)
        assertEquals("Bridge Engineer", guide.viewPager.adapter.getPageTitle(0))
        // The dots indicator is the guide's second child and is bound to the same pager.
        val dots = guide.getChildAt(1) as WormDotsIndicator
        assertSame(guide.viewPager, dots.pager)
        // Two pages at 48 px per dot give a measured width of 96.
        assertEquals(2 * 48, dots.measuredWidth)
        guide.closeButton.performClick()
        assertEquals(View.INVISIBLE, guide.visibility)
    }

    @Test
    fun languageChooserStoresTheChosenLanguage() {
        // The chooser lists only the languages passed after the color and the size fraction, here
        // Danish then Spanish.
        val chooser = LanguageChooserView(activity, Color.WHITE, 0.1f, LanguageChooserView.Language.DANISH, LanguageChooserView.Language.SPANISH)
        val chosen = mutableListOf<String>()
        chooser.listeners.add { chosen.add(it) }
        assertEquals("Language", chooser.text)
        chooser.performClick()
        // The list is the content of the dialog the click opened, one child per language in the
        // given order, so child 1 is Spanish.
        val list = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        // Choosing tells each listener the language code, swaps the icon to that language's flag
        // and stores the code in Config under LANGUAGE.
        assertEquals(listOf("es"), chosen)
        assertEquals(R.drawable.gamelib_flag_es, chooser.imageId)
        assertEquals("es", Config.getInstance().getValue(LANGUAGE, ""))
        // A new chooser reads the stored code back and starts with the Spanish flag.
        assertEquals(R.drawable.gamelib_flag_es, LanguageChooserView(activity, Color.WHITE, 0.1f, LanguageChooserView.Language.DANISH, LanguageChooserView.Language.SPANISH).imageId)
    }

    @Test
    fun iconButtonBlocksRepeatedCallsForAWhile() {
        var clicks = 0
        val button = IconButton(activity, "Go", R.drawable.icon512, Color.RED)
        button.setOnClickListener { clicks++ }
        assertEquals("Go", button.text)
        // Once the button has 100 by 100 layout params it carries its icon as the top compound
        // drawable, index 1 in start, top, end, bottom order.
        button.layoutParams = LL().size(Point(100, 100)).get()
        assertTrue(button.compoundDrawablesRelative[1] != null)
        // A click disables the button; it is enabled again after 2300 ms, and the listener ran
        // just once.
        button.callOnClick()
        assertFalse(button.isEnabled)
        idle(2300)
        assertTrue(button.isEnabled)
        assertEquals(1, clicks)
    }

    @Test
    fun animatedTextsCountPulseAndDisappear() {
        val counter = CounterText(activity, R.string.label_level_number, 10)
        // With animate false the text jumps straight to the target, in the format of
        // label_level_number.
        counter.countTo(5, false)
        assertEquals("Level 5", counter.text)
        // With animate true the first step happens at once and each further step after 10 ms of
        // idle time: 5 to 6 now, 7 after 10 ms.
        counter.countTo(7, true)
        assertEquals("Level 6", counter.text)
        idle(10)
        assertEquals("Level 7", counter.text)
        // Counting to 20 from 7 takes the first step to 8 at once; setting stopCounter then halts
        // it well before 20.
        counter.countTo(20, true)
        assertEquals("Level 8", counter.text)
        idle(10)
        assertEquals("Level 9", counter.text)
        counter.stopCounter = true
        idle(10)

        val effect = EffectTextView(activity)
        // After two pulses and 3000 ms, the counter is back to 0 and the scale is 1 again.
        effect.pulse(2)
        idle(3000)
        assertEquals(0, effect.counter)
        assertEquals(1f, effect.scaleX)

        // show adds the text view as root's first child, and after 5000 ms it has removed itself.
        TempTextView(root).text("Bravo").show()
        assertEquals("Bravo", (root.getChildAt(0) as TextView).text)
        idle(5000)
        assertEquals(0, root.childCount)
    }

    @Test
    fun playerLabelShowsOnceGiven() {
        // A new label stays invisible until it is given a score.
        val player = PlayerLabel(activity, R.string.label_budget)
        assertEquals(View.INVISIBLE, player.visibility)
        // The score's name and raw score fill the format of label_budget; setting null hides the
        // label again.
        player.score = LeaderboardScore("Ann", 4200, 1)
        assertEquals("Budget: Ann / 4200", player.textView.text)
        assertEquals(View.VISIBLE, player.visibility)
        player.score = null
        assertEquals(View.INVISIBLE, player.visibility)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "+xhdpi")
    fun textSizesHoldAtAHigherDensity() {
        val player = PlayerLabel(activity, R.string.label_budget)
        // At xhdpi the label's text is still 1.2 times a plain TextView's default size, within
        // 0.01.
        assertEquals(TextView(activity).textSize * 1.2f, player.textView.textSize, 0.01f)
        TempTextView(root).text("Big").fontSizeRel(0.1f).show()
        // half of a tenth of the screen height, within a dip of rounding
        assertEquals(UI.screenH * 0.05f, (root.getChildAt(0) as TextView).textSize, 2f)
    }

    @Test
    fun layoutHelpersBuildTheirParams() {
        // centerPos places the view's center: with size 100 by 50 at (500, 300) the margins are
        // 500 - 50 = 450 and 300 - 25 = 275, while apb and below(7) become the ALIGN_PARENT_BOTTOM
        // and BELOW rules.
        val rl = RL().apb().below(7).centerPos(Point(500, 300)).size(100, 50).get()
        assertEquals(RelativeLayout.TRUE, rl.rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        assertEquals(7, rl.rules[RelativeLayout.BELOW])
        assertEquals(100, rl.width)
        assertEquals(450, rl.leftMargin)
        assertEquals(275, rl.topMargin)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, RL().grap().get().height)

        // space(10) sets both side margins to 10, matchV makes the height MATCH_PARENT, and an Int
        // width is taken in pixels.
        val ll = LL().space(10).matchV().width(20).get()
        assertEquals(10, ll.leftMargin)
        assertEquals(10, ll.rightMargin)
        assertEquals(20, ll.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ll.height)
        // A Float width is a fraction of the screen width: 0.5 gives half of UI.screenW,
        // truncated.
        assertEquals((0.5f * UI.screenW).toInt(), LL().width(0.5f).get().width)

        // The bitmap cache is sized in kilobytes at 4 bytes per pixel, so a 32 by 128 bitmap adds
        // 32 * 128 * 4 / 1024 = 16.
        val cached = UI.bitmapCache.size()
        UI.getBitmap(R.drawable.icon512, Point(32, 128), activity.resources)
        assertEquals(cached + 32 * 128 * 4 / 1024, UI.bitmapCache.size())
        val small = UI.getBitmap(R.drawable.icon512, Point(10, 20), activity.resources)
        // Bitmaps are cached per resource and size: the same size returns the same object, another
        // size a new one, scaled to the asked height.
        assertSame(small, UI.getBitmap(R.drawable.icon512, Point(10, 20), activity.resources))
        assertNotSame(small, UI.getBitmap(R.drawable.icon512, Point(20, 20), activity.resources))
        assertEquals(20, small.bitmap.height)
        assertTrue(UI.screenW >= UI.screenH)
        // darkenColor scales each channel, so white's 255 times 0.5 gives about 128.
        assertEquals(128f, Color.green(UI.darkenColor(Color.WHITE, 0.5f)).toFloat(), 1.5f)
    }
}
