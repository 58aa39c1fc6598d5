/*
 * Button that shows a login or logout label and keeps it in step with the games services through
 * sign-in and sign-out listeners registered in init. A click signs out when loggedIn is true;
 * otherwise it signs out and then starts a silent sign-in, whose listener callback then sets the
 * label.
 */
package dk.bravavel.bridgeengineer.ui.levelchooser

import android.content.Context
import dk.bravavel.bridgeengineer.R
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.services.logging.LogServices
import dk.bravavel.gamelib.ui.components.IconButton

class SignInOutButton(context: Context, gameServices : GamesServices, icon : Int, textColor : Int)
    : IconButton(context, context.getString(R.string.gamelib_icon_login),icon, textColor) {
    var loggedIn = false
        set(value)  {
            field = value
            if (field)
                this.text = context.getString(R.string.gamelib_icon_logout)
            else
                this.text = context.getString(R.string.gamelib_icon_login)

        }


    init {
        LogServices.i("GamesServices", "initButton", "")
        gameServices.signInListeners.add { i, _, _ ->
            LogServices.i("GamesServices", "signinevent $i", "")
            // Only a first listener argument of 0 counts as signed in; any other value brings back
            // the login label.
            loggedIn = (i == 0)
        }
        gameServices.signOutListeners.add({ loggedIn = false })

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
