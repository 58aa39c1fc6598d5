// Stand-in for Play Games' Achievement: what the local games stand-in keeps of one.
package com.google.android.gms.games.achievement

import android.net.Uri

class Achievement(val achievementId: String, val state: Int, val xpValue: Long, val unlockedImageUri: Uri?) {
    /**
     * Gives the id, not a display name.
     */
    val name: String get() = achievementId

    companion object {
        const val STATE_UNLOCKED = 0
    }
}
