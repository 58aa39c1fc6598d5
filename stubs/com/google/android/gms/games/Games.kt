// Stand-in for Play Games: leaderboards and achievements of the one local player, kept in memory
// for this process. No server, no network; the show calls hand back plain intents.
package com.google.android.gms.games

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.games.achievement.Achievement
import com.google.android.gms.games.leaderboard.LeaderboardScore
import com.google.android.gms.tasks.Task

class AnnotatedData<T>(private val value: T?) {
    fun get(): T? = value
}

class GamesClient internal constructor() {
    var viewForPopups: View? = null
        private set

    fun setViewForPopups(view: View): Task<Void?> {
        viewForPopups = view
        return Task.done(null)
    }
}

class LeaderboardsClient internal constructor(private val account: GoogleSignInAccount) {
    /**
     * Each submitted score replaces the stored one, even when it is lower, whereas Play Games
     * keeps the player's best score.
     */
    fun submitScoreImmediate(leaderboardId: String, score: Long): Task<Long> {
        Games.scores[leaderboardId] = score
        return Task.done(score)
    }

    fun getLeaderboardIntent(leaderboardId: String, timeSpan: Int): Task<Intent> =
        Task.done(Intent(Games.ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId).putExtra("timeSpan", timeSpan))

    /** The one local player holds rank 1 on every leaderboard that has a score of theirs. */
    fun loadCurrentPlayerLeaderboardScore(leaderboardId: String, timeSpan: Int, collection: Int): Task<AnnotatedData<LeaderboardScore>> =
        Task.done(AnnotatedData(Games.scores[leaderboardId]?.let { LeaderboardScore(account.displayName, it, 1) }))
}

/** Every achievement's image is the app's placeholder drawable achievement_unlocked. */
class AchievementsClient internal constructor(private val activity: Activity) {
    fun unlock(id: String) {
        Games.unlocked.add(id)
    }

    fun unlockImmediate(id: String): Task<Void?> {
        unlock(id)
        return Task.done(null)
    }

    /**
     * Unlike Play Games, which lists every achievement including locked ones, this gives only the
     * unlocked IDs, each worth 0 XP, and ignores forceReload.
     */
    fun load(forceReload: Boolean): Task<AnnotatedData<List<Achievement>>> =
        Task.done(AnnotatedData(Games.unlocked.map {
            Achievement(it, Achievement.STATE_UNLOCKED, 0, Uri.parse("android.resource://${activity.packageName}/drawable/achievement_unlocked"))
        }))

    val achievementsIntent: Task<Intent>
        get() = Task.done(Intent(Games.ACTION_SHOW_ACHIEVEMENTS))
}

object Games {
    const val ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD"
    const val ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS"

    internal val scores = mutableMapOf<String, Long>()
    internal val unlocked = linkedSetOf<String>()

    fun getGamesClient(activity: Activity, account: GoogleSignInAccount) = GamesClient()

    fun getLeaderboardsClient(activity: Activity, account: GoogleSignInAccount) = LeaderboardsClient(account)

    fun getAchievementsClient(activity: Activity, account: GoogleSignInAccount) = AchievementsClient(activity)
}
