/*
 * Writes messages to Android's log, keeps an in-memory record of each, and reports game events to
 * Firebase Analytics: scores, level start and end, login results, tutorial progress, leaderboard
 * views and shares. Everything lives in the companion object, so callers use it without an
 * instance and the record list is shared process-wide. Each Firebase helper builds a Bundle of
 * string or long parameters and sends it under a fixed event name through the FirebaseAnalytics
 * instance for the given context.
 */
package dk.bravavel.gamelib.services.logging

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Static Logging helper.
 */
class LogServices {
    /**
     * The timestamp is epoch milliseconds taken from System.currentTimeMillis at the moment of the
     * log call.
     */
    class LogObject(val timeStamp:Long, val logClass:String, function:String, text:String)

    companion object {
        /**
         * Grows by one entry on each i or e call; nothing in this class removes entries.
         */
        private val logs:MutableList<LogObject> = ArrayList()

        fun i(logClass:String, function:String, text:String) {
            Log.i(logClass, "$function - $text")
            logs.add(LogObject(System.currentTimeMillis(), logClass, function, text))
        }

        fun e(logClass:String, function:String, text:String) {
            Log.e(logClass, "$function - $text")
            logs.add(LogObject(System.currentTimeMillis(), logClass, function, text))
        }

        fun fireBaseSubmitScore(context: Context, score:Long, level:String) {
            val bundle = Bundle()
            bundle.putLong("score", score)
            bundle.putString("level", level)
            FirebaseAnalytics.getInstance(context).logEvent("post_score", bundle)
        }

        fun fireBaseLevelStart(context:Context, level:String) {
            val bundle = Bundle()
            bundle.putString("level", level)
            FirebaseAnalytics.getInstance(context).logEvent("level_start", bundle)
        }

        fun fireBaseLevelEnd(context:Context, level:String) {
            val bundle = Bundle()
            bundle.putString("level", level)
            FirebaseAnalytics.getInstance(context).logEvent("level_end", bundle)
        }

        /**
         * Success sends the login event with method google, while failure sends LOGIN_FAILURE with
         * the message under the ERROR key, so only failures carry the message.
         */
        fun fireBaseLogin(context:Context, succes:Boolean, message:String) {
            val bundle = Bundle()
            if(succes) {
                bundle.putString("method", "google")
                FirebaseAnalytics.getInstance(context).logEvent("login", bundle)
            } else {
                bundle.putString("ERROR", message)
                FirebaseAnalytics.getInstance(context).logEvent("LOGIN_FAILURE", bundle)
            }
        }

        fun fireBaseTutorialBegin(context:Context) {
            val bundle = Bundle()
            FirebaseAnalytics.getInstance(context).logEvent("tutorial_begin", bundle)
        }

        fun fireBaseTutorialComplete(context:Context) {
            val bundle = Bundle()
            FirebaseAnalytics.getInstance(context).logEvent("tutorial_complete", bundle)
        }

        fun firebaseViewHighScore(context:Context, leaderboardName:String) {
            val bundle = Bundle()
            bundle.putString("item_name", leaderboardName)
            FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle)
        }

        fun firebaseCustomEvent(context:Context, event:String) {
            // Delegates with an empty map, so the event is logged with an empty Bundle.
            firebaseCustomEvent(context,event, LinkedHashMap())
        }

        fun firebaseCustomEvent(context:Context, event:String, paramMap:Map<String, String>) {
            val bundle = Bundle()
            // Each map entry becomes a string parameter under the same key.
            for(entry in paramMap) {
                bundle.putString(entry.key,entry.value)
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        }

        fun firebaseShare(context:Context) {
            val bundle = Bundle()
            FirebaseAnalytics.getInstance(context).logEvent("share", bundle)
        }
    }
}
