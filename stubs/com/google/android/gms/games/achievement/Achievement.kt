// Stand-in for Play Games' Achievement: what the local games stand-in keeps of one.
package com.google.android.gms.games.achievement

import android.net.Uri

class Achievement(val achievementId: String, val state: Int, val xpValue: Long) {
    val name: String get() = achievementId
    val unlockedImageUri: Uri? = null

    companion object {
        const val STATE_UNLOCKED = 0
    }
}
