/*
 * Immutable holder of package name, version and device id, all non-null strings.
 */
package org.cocos2dx.javascript.bean

data class GameInfoBean(
    val package_name:String,
    val version:String,
    val device_id:String
)
