// Stand-in for AdMob: no ad server is reached and no ad ever loads, so the callers' no-ad
// branches run. The banner is an empty view of the size its AdSize gives.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import android.view.View
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class AdRequest private constructor(val testDevices: List<String>) {
    class Builder {
        private val devices = mutableListOf<String>()

        fun addTestDevice(deviceId: String): Builder {
            devices.add(deviceId)
            return this
        }

        fun build() = AdRequest(devices.toList())
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        /** Full width, height picked by the ad: -1 and -2 as in the real library. */
        val SMART_BANNER = AdSize(-1, -2)
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context) : View(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null

    fun loadAd(request: AdRequest) {
        Log.i("Ads", "banner $adUnitId: no ad loaded")
    }

    /** Full width for -1; for -2 a banner's height by the screen's: 32 dp up to 400 dp, 50 dp up to 720 dp, else 90 dp. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        val screenHeight = resources.configuration.screenHeightDp
        val height = if (size.height != -2) size.height else if (screenHeight <= 400) 32 else if (screenHeight <= 720) 50 else 90
        val width = if (size.width == -1) MeasureSpec.getSize(widthMeasureSpec) else (size.width * density).toInt()
        setMeasuredDimension(width, (height * density).toInt())
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    /**
     * Always false, so show() never displays an ad.
     */
    val isLoaded: Boolean
        get() = false

    /**
     * Unlike AdMob, adListener is never told how the load ended.
     */
    fun loadAd(request: AdRequest) {
        Log.i("Ads", "interstitial $adUnitId: no ad loaded")
    }

    fun show() {}
}

object MobileAds {
    fun initialize(context: Context, appId: String) {
        Log.i("Ads", "initialize $appId")
    }

    fun getRewardedVideoAdInstance(context: Context): RewardedVideoAd = object : RewardedVideoAd {
        override var rewardedVideoAdListener: RewardedVideoAdListener? = null
        override val isLoaded: Boolean
            get() = false

        override fun loadAd(adUnitId: String, request: AdRequest) {
            // The rewarded ad always fails to load.
            rewardedVideoAdListener?.onRewardedVideoAdFailedToLoad(3)
        }

        override fun show() {}
    }
}
