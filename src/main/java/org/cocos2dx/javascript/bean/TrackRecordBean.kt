/*
 * Immutable pair of a track id and a memo, both non-null strings.
 */
package org.cocos2dx.javascript.bean

data class TrackRecordBean(
    val track_id:String,
    val memo:String
)
