/*
 * String aliases naming ad placements; AdManager uses AD_SPLASH directly, while the reward and
 * full-video methods take an alias from the caller.
 */
package org.cocos2dx.javascript.adkt

object TogetherAdAlias {
    const val AD_SPLASH = "ad_splash" // 开屏广告
    const val AD_FULL_VIDEO = "ad_full_video" // 全屏视频广告
    const val AD_REWARD = "ad_reward" // 激励视频广告
    const val AD_REWARD_1 = "ad_reward_1" // 激励视频广告位1
    const val AD_REWARD_2 = "ad_reward_2" // 激励视频广告位2
    const val AD_REWARD_3 = "ad_reward_3" // 激励视频广告位3
    const val AD_REWARD_4 = "ad_reward_4" // 激励视频广告位4
}
