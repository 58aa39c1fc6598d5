/*
 * Initializes Mobile Ads and builds one AdRequest that the banner, interstitial and rewarded video
 * all share. The Int parameters are string resource ids read through activity.getString. The
 * test-device string is split on commas into separate ids. Interstitial and Reward are created
 * here, so their first ads start loading at construction.
 */
package dk.bravavel.gamelib.services.advertising

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class Advertising (private val activity: Activity, adId: Int, testDevices: Int, val bannerId: Int, val videoId: Int, val interstialId: Int) {

    private val adRequest: AdRequest
    val interstitial: Interstitial
    val reward: Reward

    init {
        MobileAds.initialize(activity, activity.getString(adId))

        val builder = AdRequest.Builder()
        val split = activity.getString(testDevices).split(",")

        for (devId in split) {
            builder.addTestDevice(devId)
        }

        adRequest = builder.build()

        interstitial = Interstitial(activity, adRequest, interstialId)
        reward = Reward(activity, adRequest, videoId)
    }

    /**
     * Each call makes a new AdView with a freshly generated view id.
     */
    fun createBannerAd(size: AdSize): AdView {
        val adView = AdView(activity)
        adView.id = View.generateViewId()

        adView.adUnitId = activity.getString(bannerId)
        adView.adSize = size
        adView.loadAd(adRequest)

        return adView
    }
}
