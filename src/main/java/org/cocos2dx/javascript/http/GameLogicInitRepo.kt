/*
 * Gson model holding one string read from the JSON "data" field.
 */
package org.cocos2dx.javascript.http

import com.google.gson.annotations.SerializedName

data class GameLogicInitRepo(
    @SerializedName("data")
    val data: String,
)
