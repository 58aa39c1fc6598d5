// Stand-in for Play Games' LeaderboardScore: the local player's score on one leaderboard.
package com.google.android.gms.games.leaderboard

import android.net.Uri

class LeaderboardScore(val scoreHolderDisplayName: String?, val rawScore: Long, val rank: Long) {
    /**
     * Unformatted, unlike Play Games.
     */
    val displayScore: String get() = rawScore.toString()
    val displayRank: String get() = rank.toString()
    val scoreHolderIconImageUri: Uri? = null
}
