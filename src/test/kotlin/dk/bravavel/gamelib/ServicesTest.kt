/*
 * Calls gamelib's services the way a game does, inside a Robolectric activity, and checks what
 * reaches the player and the game: Config values, the rating prompt, sign-in results, scores and
 * achievements passed to listeners, ad callbacks and log lines. The games helper builds a
 * GamesServices with a fixed id mapping and signs it out, so each test using it starts signed out.
 * Results are read back through Robolectric's shadows (the latest dialog, toast, started activity
 * and log entries) and through the activity's shared preferences for the rating count.
 */
package dk.bravavel.gamelib

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import com.google.android.gms.games.achievement.Achievement
import com.google.android.gms.games.leaderboard.LeaderboardScore
import dk.bravavel.bridgeengineer.R
import dk.bravavel.gamelib.services.RatingService
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.AchievementLabel
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.services.logging.LogServices
import dk.bravavel.gamelib.ui.UI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * gamelib's services, called as a game calls them.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Config keeps its file in the activity's files directory, where the configuration test
        // overwrites it.
        Config.initialize(activity.filesDir)
        UI.screenOrientation = Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The id provider turns leaderboard and achievement names into "board-" and "achievement-"
     * ids, which later asserts look for; level decides which sign-in failures raise a toast.
     */
    private fun games(level: GamesServices.ToastLevel = GamesServices.ToastLevel.ERROR): GamesServices {
        val ids = object : GamesServices.LeaderBoardIdProvider {
            override fun getLeaderBoardId(leaderBoard: String) = "board-$leaderBoard"
            override fun getAchiementId(level: String) = "achievement-$level"
            override fun getAchivementsIdList() = listOf<String>()
        }
        // Signing out first keeps showHighScore false until signInSilently has run.
        return GamesServices(activity, ids, level).also { it.signOut() }
    }

    @Test
    fun configKeepsValuesInItsFileAndForgetsAnUnreadableOne() {
        Config.getInstance().setValue("key", "value")
        assertEquals("value", Config.getInstance().getValue("key", "default"))
        assertEquals("default", Config.getInstance().getValue("other", "default"))
        // Overwriting conf.dat with unreadable content makes the next read fall back to the
        // default and delete the file, so the earlier value is lost.
        File(activity.filesDir, "conf.dat").writeText("broken")
        assertEquals("default", Config.getInstance().getValue("key", "default"))
        assertFalse(File(activity.filesDir, "conf.dat").exists())
    }

    @Test
    fun ratingPromptWaitsForLaunchesAndDaysAndNoThanksEndsIt() {
        // Each construction counts a launch in the RATING_SERVICE preferences; with a last
        // argument of 2 nothing shows on the first two launches, and the third, with a fourth
        // argument of 0, shows the prompt.
        RatingService(activity, "dk.bravavel.bridgeengineer", "Bridge Engineer", 0, 2)
        assertNull(ShadowDialog.getLatestDialog())
        RatingService(activity, "dk.bravavel.bridgeengineer", "Bridge Engineer", 1, 2)
        assertNull(ShadowDialog.getLatestDialog())

        RatingService(activity, "dk.bravavel.bridgeengineer", "Bridge Engineer", 0, 2)
        val dialog = ShadowDialog.getLatestDialog()
        val buttons = dialog.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        // The prompt's layout holds the rate button at child 2 and the no-thanks button at child
        // 4.
        assertEquals("Rate Bridge Engineer", (buttons.getChildAt(2) as Button).text)
        buttons.getChildAt(4).performClick()
        assertFalse(dialog.isShowing)

        // After no thanks the prompt does not return, and the launch count stays at 3 across the
        // fourth construction.
        ShadowDialog.reset()
        RatingService(activity, "dk.bravavel.bridgeengineer", "Bridge Engineer", 0, 2)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(3, activity.getSharedPreferences(RatingService.RATING_SERVICE, 0).getLong(RatingService.LAUNCH_COUNT, 0))

        // rating ends it too
        activity.getSharedPreferences(RatingService.RATING_SERVICE, 0).edit().clear().commit()
        RatingService(activity, "dk.bravavel.bridgeengineer", "Bridge Engineer", 0, 1)
        ((ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout).getChildAt(2)).performClick()
        ShadowDialog.reset()
        RatingService(activity, "dk.bravavel.bridgeengineer", "Bridge Engineer", 0, 1)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun signInScoresAndAchievementsReachTheListeners() {
        val games = games()
        val signIns = mutableListOf<Int>()
        val scores = mutableListOf<LeaderboardScore>()
        // Sign-in listeners get a code and two more values; signInSilently reports code 0.
        games.signInListeners.add { code, _, _ -> signIns.add(code) }
        // The listener list is declared read-only, hence the cast needed to add a listener; the
        // achievements list below is handled the same way.
        games.getPlayerLoadedListeners().let { (it as MutableList).add { s: LeaderboardScore -> scores.add(s) } }
        assertFalse(games.showHighScore("1"))

        games.signInSilently()
        assertEquals(listOf(0), signIns)
        // Submitting a score passes a LeaderboardScore with 4200 as its raw score to each
        // player-loaded listener.
        games.submitScore("1", 4200, "1")
        assertEquals(4200L, scores.single().rawScore)
        assertTrue(games.showHighScore("1"))
        // showHighScore starts the leaderboard activity for a result, with the provider's id as
        // its leaderboardId extra.
        assertEquals("board-1", shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("leaderboardId"))

        val unlocked = mutableListOf<List<Achievement>>()
        (games.getAchievementsLoadedListeners() as MutableList).add { l: List<Achievement> -> unlocked.add(l) }
        // Unlocking achievement "2" and then loading achievements delivers one list containing it
        // under the id the provider gave it.
        games.unlockAchievment("2")
        games.loadAchievements()
        // Given an achievement, the label becomes visible and measures both its image and its
        // second child to a nonzero width.
        val label = AchievementLabel(activity)
        label.achievement = unlocked.single().single { it.achievementId == "achievement-2" }
        assertEquals(View.VISIBLE, label.visibility)
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        assertTrue(label.image.measuredWidth > 0 && label.getChildAt(1).measuredWidth > 0)
        assertTrue(games.showAchievements())
        assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun failedSignInRetriesSilentlyOrReportsTheFailure() {
        val games = games()
        val signIns = mutableListOf<Pair<Int, String>>()
        games.signInListeners.add { code, _, text -> signIns.add(code to text) }
        // The sign-in result arrives as an Intent carrying the status under
        // GoogleSignIn.EXTRA_STATUS.
        val failed = { status: Int -> Intent().putExtra(GoogleSignIn.EXTRA_STATUS, status) }

        // Status 8 is not reported as a failure: listeners see code 0 with empty text.
        games.callBackFromActivity(failed(8))
        assertEquals(listOf(0 to ""), signIns)
        // Status 4 reaches listeners as code 1 with text "4: ", and the toast adds the failure
        // message after that prefix.
        games.callBackFromActivity(failed(4))
        assertEquals(1 to "4: ", signIns.last())
        assertEquals("4: Could not connect to the game services", ShadowToast.getTextOfLatestToast())

        // The flag turns the next failure into an AlertDialog with the same text and is cleared
        // after that one use.
        games.showAlertInsteadOfToastNext = true
        games.callBackFromActivity(failed(7))
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("7: Could not connect to the game services", shadowOf(alert).message)
        assertFalse(games.showAlertInsteadOfToastNext)

        ShadowToast.reset()
        // With ToastLevel NONE a failure raises no toast; the reset above clears the earlier ones
        // so the null check holds.
        val quiet = games(GamesServices.ToastLevel.NONE)
        quiet.callBackFromActivity(failed(7))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adsLoadNothingSoTheGameGoesOn() {
        // The banner takes its unit id from the banner string resource and gets a generated
        // positive view id.
        val ads = Advertising(activity, R.string.ad_app_id, R.string.ad_test_devices, R.string.ad_banner_id, R.string.ad_video_id, R.string.ad_interstitial_id)
        val banner = ads.createBannerAd(com.google.android.gms.ads.AdSize.SMART_BANNER)
        assertEquals("local-banner", banner.adUnitId)
        assertTrue(banner.id > 0)
        var closed = false
        // No interstitial ever loads, so showInterstial calls the close callback at once and the
        // game goes on; the unloaded rewarded ad never calls its reward callback.
        ads.interstitial.showInterstial(100) { closed = true }
        assertTrue(closed)
        var rewarded = false
        ads.reward.showInterstial(100) { rewarded = true }
        assertFalse(rewarded)
    }

    @Test
    fun logServicesWriteToTheLog() {
        // LogServices.i logs under the given tag, joining the function name and text with " - ".
        LogServices.i("Tag", "fn", "text")
        assertEquals("fn - text", ShadowLog.getLogsForTag("Tag").single().msg)
        // fireBaseLevelStart writes a log line under the FirebaseAnalytics tag that starts with
        // level_start.
        LogServices.fireBaseLevelStart(activity, "3")
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg.startsWith("level_start"))
    }
}
