package dk.bravavel.bridgeengineer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import dk.bravavel.bridgeengineer.model.TheModel
import dk.bravavel.bridgeengineer.ui.frontpage.FrontPageActivity
import dk.bravavel.bridgeengineer.ui.level.LevelView
import dk.bravavel.bridgeengineer.ui.levelchooser.LevelPickerActivity
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.UI

/**
 * The start: shows the front page, then the level chooser, and a level when one is picked.
 */
class MainActivity : Activity(), RequestViewListener {
    lateinit var model: TheModel
    lateinit var gamesServices: GamesServices
    private lateinit var advertising: Advertising
    private lateinit var levelPicker: LevelPickerActivity
    var levelView: LevelView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both must be set before any view is built: views read the config and the screen size.
        Config.initialize(filesDir)
        UI.screenOrientation = Configuration.ORIENTATION_LANDSCAPE

        model = TheModel(filesDir)
        gamesServices = GamesServices(this, LevelLeaderBoards(), GamesServices.ToastLevel.ERROR)
        advertising = Advertising(this, R.string.ad_app_id, R.string.ad_test_devices,
                R.string.ad_banner_id, R.string.ad_video_id, R.string.ad_interstitial_id)
        levelPicker = LevelPickerActivity(this, model, gamesServices, this)

        val frontPage = FrontPageActivity(this, this)
        frontPage.setOnClickListener { requestView(RequestViewListener.ViewEnum.LEVEL_CHOSER, 0) }
        setContentView(frontPage)
    }

    override fun requestView(view: RequestViewListener.ViewEnum, level: Int) {
        when (view) {
            RequestViewListener.ViewEnum.GAME -> {
                levelView = LevelView(this, model, model.levels[level], filesDir, advertising, this, gamesServices)
                setContentView(levelView)
            }
            RequestViewListener.ViewEnum.LEVEL_CHOSER -> {
                levelView = null
                levelPicker.update()
                setContentView(levelPicker)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        levelView?.onBackPressed() ?: super.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && data != null) {
            gamesServices.callBackFromActivity(data)
        }
    }

    /**
     * Each level's leaderboard and achievement are named by its level number.
     */
    private inner class LevelLeaderBoards : GamesServices.LeaderBoardIdProvider {
        override fun getLeaderBoardId(leaderBoard: String) = leaderBoard

        override fun getAchiementId(level: String) = level

        override fun getAchivementsIdList() = model.levels.map { it.levelNr.toString() }
    }
}
