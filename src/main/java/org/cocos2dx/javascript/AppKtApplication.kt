/*
 * Sets up two ad providers when the app process starts, giving each its provider type, an app id
 * and a map from shared placement keys to that provider's own ids. Both maps use the same key
 * names, so a request for "ad_splash" or "ad_reward" can be served by either provider.
 */
package org.cocos2dx.javascript

import android.app.Application

import com.ifmvo.togetherad.csj.TogetherAdCsj
import com.ifmvo.togetherad.gdt.TogetherAdGdt

import org.cocos2d.demo.R
import org.cocos2dx.javascript.adkt.AdProviderType

class AppKtApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        TogetherAdCsj.init(this, AdProviderType.CSJ.type, "YOUR_CSJ_APP_ID", getString(R.string.app_name))
        // The GDT map below has only two numbered reward keys, while this one has four.
        TogetherAdCsj.setIdMapCsj(
            mutableMapOf(
                "ad_splash" to "YOUR_CSJ_SPLASH_ID", //开屏
                "ad_reward" to "YOUR_CSJ_REWARD_ID", //激励视频
                "ad_reward_1" to "YOUR_CSJ_REWARD_1_ID",
                "ad_reward_2" to "YOUR_CSJ_REWARD_2_ID",
                "ad_reward_3" to "YOUR_CSJ_REWARD_3_ID",
                "ad_reward_4" to "YOUR_CSJ_REWARD_4_ID"
            )
        )
        TogetherAdGdt.init(this, AdProviderType.GDT.type, "YOUR_GDT_APP_ID")
        TogetherAdGdt.setIdMapGDT(
            mutableMapOf(
                "ad_splash" to "YOUR_GDT_SPLASH_ID",  //开屏
                "ad_reward" to "YOUR_GDT_REWARD_ID",  //激励视频
                "ad_reward_1" to "YOUR_GDT_REWARD_1_ID",
                "ad_reward_2" to "YOUR_GDT_REWARD_2_ID"
            )
        )
    }

}
