/*
 * Loads one interstitial ad at construction and shows it on a random share of calls. The caller's
 * continuation runs either at once or after the ad closes, and each close starts loading the next
 * ad.
 */
package dk.bravavel.gamelib.services.advertising

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import java.util.Random

class Interstitial(activity: Activity, val adRequest: AdRequest, interstitialId: Int) {
    private val mInterstitialAd: InterstitialAd


    init {
        mInterstitialAd = InterstitialAd(activity)
        mInterstitialAd.adUnitId = activity.getString(interstitialId)
        mInterstitialAd.loadAd(adRequest)
    }

    fun showInterstial(percentage: Int, listener: () -> Unit) {
        // nextInt(100) gives 0..99. A percentage of 30 shows the ad on about 30% of calls, 0 never
        // shows it, and 100 shows it whenever an ad is loaded.
        if (Random().nextInt(100) < percentage && mInterstitialAd.isLoaded) {
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    listener()
                    // Keeps an ad loading for the next call.
                    mInterstitialAd.loadAd(adRequest)
                }
            }

            mInterstitialAd.show()
        } else {
            listener()
        }
    }
}
