// Stand-in for AdMob's rewarded video types (see com.google.android.gms.ads.Ads.kt).
package com.google.android.gms.ads.reward

import com.google.android.gms.ads.AdRequest

/**
 * Unlike AdMob's RewardItem, this one gives no reward type or amount.
 */
interface RewardItem

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(reward: RewardItem)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(i: Int)
    fun onRewardedVideoCompleted()
}

interface RewardedVideoAd {
    var rewardedVideoAdListener: RewardedVideoAdListener?
    val isLoaded: Boolean
    fun loadAd(adUnitId: String, request: AdRequest)
    fun show()
}
