/*
 * A button whose label switches between login and logout text to match loggedIn. loggedIn is kept
 * in step by listeners on GamesServices: a sign-in result of 0 sets it, while any other result or
 * a sign-out clears it. A click while logged out calls signOut before signInSilently.
 */
package dk.bravavel.gamelib.ui.components

import android.content.Context
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.services.game.GamesServices

class SignInOutButton(
    context: Context,
    gameServices: GamesServices,
    icon: Int,
    textColor: Int
) : IconButton(context, context.getString(R.string.gamelib_icon_login), icon, textColor) {
    var loggedIn = false
        set(value) {
            field = value
            text = context.getString(if (value) R.string.gamelib_icon_logout else R.string.gamelib_icon_login)
        }

    init {

        gameServices.signInListeners.add { i, _, _ -> loggedIn = i == 0 }
        gameServices.signOutListeners.add { loggedIn = false }
        setOnClickListener {
            if (loggedIn) {
                gameServices.signOut()
            } else {
                gameServices.signOut()
                gameServices.signInSilently()
            }
        }
    }
}
