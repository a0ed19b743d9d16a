/*
 * Declares the game-logic POST endpoints. Each one sends its bean as a JSON body through the Gson
 * converter and returns an unstarted Call that the caller must enqueue or execute. The paths are
 * relative, so they resolve against the Retrofit base URL.
 */
package org.cocos2dx.javascript.http

import org.cocos2dx.javascript.bean.GameInfoBean
import org.cocos2dx.javascript.bean.TrackRecordBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface GameService {

    @POST("api/v1/gameLogic/init")
    fun gameLogicInit(@Body gameInfoBean: GameInfoBean): Call<ResultData<String>>

    @POST("api/v1/gameLogic/loadVideo")
    fun gameLogicLoadVideo(@Body gameInfoBean: GameInfoBean): Call<ResultData<String>>

    @POST("api/v1/gameLogic/playVideo")
    fun gameLogicPlayVideo(@Body gameInfoBean: GameInfoBean): Call<ResultData<String>>

    @POST("api/v1/gameLogic/checkVersion")
    fun gameLogicCheckVersion(@Body gameInfoBean: GameInfoBean): Call<ResultData<String>>

    @POST("api/v1/trackRecords")
    fun postTrackRecord(@Body trackRecordBean: TrackRecordBean): Call<ResultData<String>>
}
