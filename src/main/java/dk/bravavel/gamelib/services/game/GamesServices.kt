/*
 * Wraps Google Play Games sign-in, leaderboards and achievements for one activity and reports
 * results through lists of callbacks. Silent sign-in runs first; if it fails, a sign-in intent is
 * started with request code 999, and the hosting activity must pass the result to
 * callBackFromActivity, which reaches onSignedIn to set connected and notify listeners. Score,
 * ranking and achievement calls use the last signed-in account and skip the Games request when
 * there is none. Requested achievement ids are kept in Config so that loadAchievements can send
 * again the unlocks the server lacks. Failures go to handleFailure, which logs them and shows a
 * toast or a one-off alert, depending on toastLevel.
 */
package dk.bravavel.gamelib.services.game

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.games.Games
import com.google.android.gms.games.achievement.Achievement
import com.google.android.gms.games.leaderboard.LeaderboardScore
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.logging.LogServices

/**
 * Class for handling google play game services.
 */
class GamesServices(private val activity: Activity, val leaderBoardIdProvider : LeaderBoardIdProvider, val toastLevel : ToastLevel) {
    /**
     * Maps the game's own leaderboard and level names to Play Games ids; every submit, show,
     * ranking and unlock call goes through it.
     */
    interface LeaderBoardIdProvider {
        fun getLeaderBoardId(leaderBoard: String): String

        fun getAchiementId(level: String): String

        fun getAchivementsIdList(): List<String>
    }

    /**
     * handleFailure logs and shows a message only for ERROR or INFO; with NONE, failures are
     * neither logged nor shown.
     */
    enum class ToastLevel{
        INFO,ERROR,NONE;
    }

    /**
     * The numbers are passed as the time span argument of loadCurrentPlayerLeaderboardScore.
     */
    enum class Variant(val variant: Int) {
        WEEK(1),
        TODAY(0),
        ALL_TIME(2);
    }

    /**
     * The !! makes construction fail if the client is null.
     */
    private val signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)!!;
    /**
     * On success each entry gets code 0, the display name and an empty description; on a failed
     * callback it gets 1, "N/A" and the error message.
     */
    internal val signInListeners: MutableList<(Int, String, String) -> Unit>;
    internal val signOutListeners: MutableList<() -> Unit>;
    private val playerLoadedListeners: MutableList<(LeaderboardScore) -> Unit>;
    private val achievementsLoadedListeners: MutableList<(List<Achievement>) -> Unit>;

    /**
     * Counts retries for status code 8 in callBackFromActivity. It is reset on sign-in and
     * sign-out, so each round gets at most one retry.
     */
    private var attempts = 0;
    /**
     * Only onSignedIn sets this and only signOut clears it. While it is true, signInSilently sends
     * no request.
     */
    private var connected = false;

    /**
     * Ids that unlock has been requested for, stored in Config as one space-separated string and
     * written back by unlockAchievment.
     */
    val achivementsIdsAttemptLoaded = Config.getInstance().getValue("ACHIEVMENTS_THAT_SHOULD_BE_LOADED", "").split(" ").toMutableSet();

    init {
        signInListeners = ArrayList();
        signOutListeners = ArrayList();
        playerLoadedListeners = ArrayList();
        achievementsLoadedListeners = ArrayList();
    }

    /**
     * @return List of callback function. On unsuccessful sign in code, will be set to !=0 and description will be set to the error message.
     */
    fun getSignInListeners(): List<(Int /*0==succes, !=0 fail*/, String /*name*/, String /*description*/) -> Unit> {
        return signInListeners;
    }

    /**
     * @return List of callback function. Will be called when you log out.
     */
    fun getSignOutListeners(): List<() -> Unit> {
        return signOutListeners;
    }

    /**
     * @return List of callback function. Will be called with list of unlocked achievements, sorted by XP value.
     */
    fun getAchievementsLoadedListeners(): List<(List<Achievement>) -> Unit> {
        return achievementsLoadedListeners;
    }

    /**
     * @return List of callback function. Will be called when the current score is retrived for the player.
     */
    fun getPlayerLoadedListeners(): List<(LeaderboardScore) -> Unit> {
        return playerLoadedListeners;
    }

    fun signInSilently() {
        LogServices.i("GamesServices", "signInSilently", "signInSilently");
        if (!connected) {
            // A silent failure falls through to the interactive signIn, which starts an activity.
            signInClient.silentSignIn().addOnSuccessListener({ account -> onSignedIn(account) })
                    .addOnFailureListener({ _ -> signIn() });
        }
    }

    private fun signIn() {
        LogServices.i("GamesServices", "signIn", "signIn");
        val intent = signInClient.signInIntent;
        // The result reaches the activity's onActivityResult, which must forward the intent to
        // callBackFromActivity.
        activity.startActivityForResult(intent, 999);
    }

    /**
     * THIS SHOULD BE CALLED BY THE ROOT ACTIVITY.
     */
    public fun callBackFromActivity(intent: Intent) {
        var task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            // getResult throws ApiException when sign-in failed, so the catch below handles every
            // error status.
            task.getResult(ApiException::class.java);
            if (task.result == null) {
                signInSilently();
            }
            onSignedIn(task.result!!);
        } catch (e: ApiException) {
            // Status 8 gets one silent retry while attempts is 0. A second status 8, or any other
            // code, is reported to listeners as failure code 1.
            if (e.statusCode == 8 && attempts == 0) {
                ++attempts;
                signInSilently();
            } else {
                handleFailure("callBackFromActivity", e);
                signInListeners.forEach { it(1, "N/A", "" + e.message) }
            }
        }
    }

    private fun onSignedIn(account: GoogleSignInAccount) {
        attempts = 0;
        LogServices.fireBaseLogin(activity,true,"");
        // Anchors Play Games popups to the activity's root view so they appear over it.
        Games.getGamesClient(activity, account).setViewForPopups(activity.window.decorView.rootView);
        connected = true;
        signInListeners.forEach { it(0, "" + account.displayName, "") }
    }

    /**
     * @return true if user is connected to game services
     */
    fun isSignedIn(): Boolean {
        return connected;
    }

    fun signOut() {
        attempts = 0;
        // State is cleared before the sign-out request, so isSignedIn returns false even if the
        // request later fails.
        connected = false;
        signInClient.signOut().addOnSuccessListener({
            // Listeners run only after sign-out succeeds.
            signOutListeners.forEach {
                Toast.makeText(activity, "You are loggged out", Toast.LENGTH_SHORT).show();
                it();
            }
        }).addOnFailureListener { handleFailure("signOut", it) }
    }

    /**
     * Submit score for current user play on leaderboard
     */
    fun submitScore(leaderBoard: String, score: Int, level : String) {
        var l = score.toLong();
        // Logged before the account check, so it is recorded even when not signed in, keyed as
        // leaderboard and level joined by a dash, e.g. "classic-3".
        LogServices.fireBaseSubmitScore(activity,l,leaderBoard + "-" + level);
        val account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            val currentFocus = activity.currentFocus;
            if (currentFocus != null)
                Games.getGamesClient(activity, account).setViewForPopups(currentFocus);
            Games.getLeaderboardsClient(activity, account)
                    .submitScoreImmediate(leaderBoardIdProvider.getLeaderBoardId(leaderBoard), l)
                    .addOnSuccessListener {
                        // Refreshes the weekly ranking, which notifies playerLoadedListeners with
                        // the new score.
                        loadCurrentRanking(leaderBoard, Variant.WEEK);
                    }
                    .addOnFailureListener {
                        handleFailure("submitScore", it);
                    }
        }
    }

    /**
     * Unlock achievment on player. Will automaticlly unlocked if played is connected.
     */
    fun unlockAchievment(level : String) {
        val id = leaderBoardIdProvider.getAchiementId(level)
        // An id already in the set is neither saved nor unlocked again here. It is added and saved
        // before the unlock, so an unlock made while signed out is still sent later by
        // unlockMissing.
        if(achivementsIdsAttemptLoaded.find { it==id} == null) {
            achivementsIdsAttemptLoaded.add(id);
            Config.getInstance().setValue("ACHIEVMENTS_THAT_SHOULD_BE_LOADED",achivementsIdsAttemptLoaded.joinToString(" "));
            activity.runOnUiThread {
                GoogleSignIn.getLastSignedInAccount(activity)?.let {
                    Games.getAchievementsClient(activity, it).unlockImmediate(id);
                }
            }
        }
    }

    /**
     * Calls unlock for each remembered id missing from acL. With remembered {a, b} and unlocked
     * [a], only b is unlocked again.
     */
    private fun unlockMissing(acL: List<Achievement>){
        activity.runOnUiThread {
            GoogleSignIn.getLastSignedInAccount(activity)?.let { account ->
                achivementsIdsAttemptLoaded.forEach {
                    val ac = acL.find {
                        ac -> ac.achievementId==it
                    }
                    if(ac==null)
                        Games.getAchievementsClient(activity, account).unlock(it);
                }
            }
        }
    }

    fun loadAchievements() {
        GoogleSignIn.getLastSignedInAccount(activity)?.let {
            // With false, the client may answer from cached data instead of reloading from the
            // server.
            Games.getAchievementsClient(activity, it).load(false)
                    .addOnSuccessListener {
                        val list = ArrayList<Achievement>()
                        it.get()?.let {
                            val l = it.filter { it.state == Achievement.STATE_UNLOCKED }
                            list.addAll(l);
                        }
                        achievementsLoadedListeners.forEach {
                            // Listeners get the unlocked achievements sorted ascending by XP;
                            // unlockMissing gets them unsorted.
                            it(list.sortedWith(Comparator { a, b -> a.xpValue.compareTo(b.xpValue) }));
                        }
                        unlockMissing(list)
                    }
                    .addOnFailureListener { handleFailure("loadAchievements", it); }
        };
    }

    /**
     * @returns true if start request to shown achievements was successful
     */
    fun showAchievements(): Boolean {
        // The true result only means the request was started; an intent failure reaches
        // handleFailure later.
        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            return false;
        } else {
            GoogleSignIn.getLastSignedInAccount(activity)?.let {
                Games.getAchievementsClient(activity, it)
                        .achievementsIntent
                        .addOnSuccessListener {
                            activity.startActivityForResult(it, 9003);
                        }
                        .addOnFailureListener {
                            handleFailure("showAchievements", it);
                        }
            }
            return true;
        }
    }

    /**
     * @returns true if start request to shown leaderboard was successful
     */
    fun showHighScore(leaderBoard: String): Boolean {
        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            return false;
        } else {
            GoogleSignIn.getLastSignedInAccount(activity)?.let {
                var leaderBoardId = leaderBoardIdProvider.getLeaderBoardId(leaderBoard);
                Games.getLeaderboardsClient(activity, it)
                        .getLeaderboardIntent(leaderBoardId, 1)
                        .addOnSuccessListener {
                            LogServices.firebaseViewHighScore(activity, leaderBoardId)
                            activity.startActivityForResult(it, 9004, null);
                        }
                        .addOnFailureListener {
                            handleFailure("showHighScore", it);
                        }
            }
            return true;
        }
    }

    fun loadCurrentRanking(leaderBoard: String, variant: Variant) {
        GoogleSignIn.getLastSignedInAccount(activity)?.let {
            Games.getLeaderboardsClient(activity, it).loadCurrentPlayerLeaderboardScore(leaderBoardIdProvider.getLeaderBoardId(leaderBoard), variant.variant, 0).addOnFailureListener {
                handleFailure("loadCurrentRanking", it);
            }.addOnSuccessListener {
                println("LEADERBOARDSCORE: " + it.get())
                // get() can be null, e.g. when the player has no score; in that case no listener
                // is called.
                it.get()?.apply { playerLoadedListeners.forEach { it(this) } };
            }
        }
    }

    private fun handleFailure(method: String, e: Exception) {
        if(toastLevel==ToastLevel.ERROR || toastLevel==ToastLevel.INFO) {
            // A null message uses the resource text. A message under 5 characters gets the
            // resource text appended, so "8" becomes "8" plus the connection error text. Longer
            // messages are used as they are.
            val string = if (e.message == null) activity.resources.getString(R.string.gamelib_gameservice_connection_error) else (if (e.message!!.length < 5) e.message + activity.resources.getString(R.string.gamelib_gameservice_connection_error) else "" + e.message);
            LogServices.e(javaClass.simpleName, method, string);
            LogServices.fireBaseLogin(activity,false,string);
            // One-shot: only the next failure shows an alert, and then toasts resume.
            if (showAlertInsteadOfToastNext) {
                showAlertInsteadOfToastNext = false;
                val dialog = AlertDialog.Builder(activity)
                dialog.setMessage(string)
                        .setPositiveButton(activity.resources.getString(R.string.gamelib_generel_ok)) { dialog, id ->
                        }
                dialog.create().show()
            } else
                Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * If set to true, next toast message will become a alert dialog.
     */
    var showAlertInsteadOfToastNext = false;
}
