// Stand-in for Google sign-in: one local player in this process, no server and no network.
// A silent sign-in signs that player in; the last signed-in account is kept until sign-out.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleSignInAccount(val displayName: String?)

class GoogleSignInOptions private constructor() {
    companion object {
        val DEFAULT_GAMES_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor(private val context: Context) {
    /** The sign-in screen's intent; its result comes back with the status under [GoogleSignIn.EXTRA_STATUS]. */
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.packageName)

    fun silentSignIn(): Task<GoogleSignInAccount> {
        // Always succeeds here, under the process user's name. The real silent sign-in fails when
        // the player must sign in.
        val account = GoogleSignInAccount(System.getProperty("user.name") ?: "Player")
        GoogleSignIn.account = account
        return Task.done(account)
    }

    fun signOut(): Task<Void?> {
        GoogleSignIn.account = null
        return Task.done(null)
    }
}

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN"
    const val EXTRA_STATUS = "status"
    /** Sign-in required: the status of a result that holds no account. */
    private const val SIGN_IN_REQUIRED = 4

    internal var account: GoogleSignInAccount? = null

    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient(activity)

    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = account

    /** Reads the sign-in screen's result: the account when a player is signed in, else its failure status. */
    fun getSignedInAccountFromIntent(intent: Intent?): Task<GoogleSignInAccount> {
        val status = intent?.getIntExtra(EXTRA_STATUS, 0) ?: SIGN_IN_REQUIRED
        val signedIn = account
        return if (status == 0 && signedIn != null) Task.done(signedIn)
        else Task.failed(ApiException(if (status == 0) SIGN_IN_REQUIRED else status))
    }
}
