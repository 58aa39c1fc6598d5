/*
 * Loads a rewarded video at construction and, on a random share of showInterstial calls, plays it
 * and reports the outcome through the listener. The listener object is attached only when a video
 * is shown. It tracks a rewarded flag across the ad callbacks. When the video closes, it passes 0
 * if a reward was earned and 1 otherwise, then starts loading the next video.
 */
package dk.bravavel.gamelib.services.advertising

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import dk.bravavel.gamelib.services.logging.LogServices
import java.util.Random

class Reward(val activity: Activity, val adRequest: AdRequest, val rewardedVideoId: Int) {

    private val rewardedVideoAd: RewardedVideoAd

    init {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        rewardedVideoAd.loadAd(activity.getString(rewardedVideoId), adRequest)
    }

    fun showInterstial(percentage: Int, listener: (Int) -> Unit) {
        // As in Interstitial, nextInt(100) gives 0..99. A percentage of 50 plays the video on
        // about half the calls, and only if one is loaded.
        if (Random().nextInt(100) < percentage && rewardedVideoAd.isLoaded) {
            rewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
                // Set by onRewarded or onRewardedVideoCompleted and read when the video closes.
                private var rewarded: Boolean = false

                override fun onRewardedVideoAdLoaded() {
                    // The reload started on close reports here, so the flag is cleared and the
                    // next video starts unearned.
                    rewarded = false
                    LogServices.i(javaClass.simpleName, "onRewardedVideoAdLoaded", "onRewardedVideoAdLoaded rewarded=$rewarded")
                }

                override fun onRewardedVideoAdOpened() {
                    LogServices.i(javaClass.simpleName, "onRewardedVideoAdOpened", "onRewardedVideoAdOpened rewarded=$rewarded")
                }

                override fun onRewardedVideoStarted() {
                    LogServices.i(javaClass.simpleName, "onRewardedVideoStarted", "onRewardedVideoStarted rewarded=$rewarded")
                }

                override fun onRewardedVideoAdClosed() {
                    LogServices.i(javaClass.simpleName, "onRewardedVideoAdClosed", "onRewardedVideoAdClosed rewarded=$rewarded")
                    // 0 means the reward was earned, and 1 means the video was closed without one.
                    if (rewarded)
                    listener(0)
                    else
                        listener(1)

                    // Loads again so a video is ready for the next call.
                    rewardedVideoAd.loadAd(activity.getString(rewardedVideoId), adRequest)
                }

                override fun onRewarded(reward: RewardItem) {
                    rewarded = true
                    LogServices.i(javaClass.simpleName, "onRewarded", "onRewarded rewarded=$rewarded")
                }

                override fun onRewardedVideoAdLeftApplication() {
                    LogServices.i(javaClass.simpleName, "onRewardedVideoAdLeftApplication", "onRewardedVideoAdLeftApplication rewarded=$rewarded")
                }

                override fun onRewardedVideoAdFailedToLoad(i: Int) {
                    LogServices.i(javaClass.simpleName, "onRewardedVideoAdFailedToLoad", "onRewardedVideoAdFailedToLoad rewarded=$rewarded")
                }

                override fun onRewardedVideoCompleted() {
                    rewarded = true
                    LogServices.i(javaClass.simpleName, "onRewardedVideoCompleted", "onRewardedVideoCompleted rewarded=$rewarded")
                }
            }

            rewardedVideoAd.show()
        }
    }
}
