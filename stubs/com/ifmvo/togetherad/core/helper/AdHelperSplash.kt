// Stand-in for the ad aggregator's splash helper, which no registry serves. The chosen provider's
// splash is a plain placeholder, one solid shape with the word AD, dismissed after a short display.
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.SplashListener

object AdHelperSplash {
    private const val DISPLAY_MILLIS = 3000L

    fun show(activity: Activity, alias: String, ratioMap: LinkedHashMap<String, Int>, container: ViewGroup, listener: SplashListener) {
        TogetherAd.dispatch(alias, ratioMap, listener) { provider ->
            val type = provider.type
            listener.onAdStartRequest(type)
            // No ad network is asked. Every chosen provider shows this same local view instead of
            // a loaded ad.
            val ad = TextView(activity)
            ad.text = "AD"
            ad.gravity = Gravity.CENTER
            ad.setTextColor(Color.WHITE)
            ad.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00))
            ad.setOnClickListener { listener.onAdClicked(type) }
            container.addView(ad, provider.splashLayoutParams())
            listener.onAdLoaded(type)
            listener.onAdExposure(type)
            TogetherAd.mainHandler().postDelayed({ listener.onAdDismissed(type) }, DISPLAY_MILLIS)
        }
    }
}
