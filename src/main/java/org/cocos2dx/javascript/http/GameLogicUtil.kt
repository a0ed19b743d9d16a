/*
 * Sends game-info and tracking requests to the game-logic server through the shared RetrofitClient
 * service, each asynchronously via enqueue. Only gameLogicLoadVideo, a companion function, reports
 * back to its caller, through LoadVideoCallBack; the instance methods gameLogicInit and
 * postTrackRecord just log the reply. Every game-info body carries the same fixed package name, a
 * version formatted by CommonUtil and a device id read from the Context.
 */
package org.cocos2dx.javascript.http

import android.content.Context
import android.util.Log
import org.cocos2dx.javascript.bean.GameInfoBean
import org.cocos2dx.javascript.bean.TrackRecordBean
import org.cocos2dx.javascript.util.CommonUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GameLogicUtil {

    companion object {
        /**
         * Read once when the companion is initialised, so a later reassignment of
         * RetrofitClient.gameLogicService is not seen here.
         */
        val api = RetrofitClient.gameLogicService

        /**
         * Result comes from the envelope's data field, which is null when the body is absent.
         */
        fun gameLogicLoadVideo(context: Context, callback: GameLogicUtil.LoadVideoCallBack) {
            val bean = GameInfoBean(
                package_name = "com.xmhy.happyglass.android",
                version = CommonUtil.formatVersion("1.0.1"),
                device_id = CommonUtil.getDeviceId(context),
            )
            api.gameLogicLoadVideo(bean)
                .enqueue(object : Callback<ResultData<String>> {
                    override fun onResponse(
                        call: Call<ResultData<String>>,
                        response: Response<ResultData<String>>
                    ) {
                        Log.d("TAG", "onResponse: ")
                        // isSuccessful only checks for an HTTP 2xx status; ResultData.code is
                        // never inspected, so a 200 carrying a server error code still reaches
                        // onSuccess.
                        if (response.isSuccessful) {
                            val data = response.body()?.data
                            Log.d("TAG", "onResponse: $data")
                            callback.onSuccess(data)
                        } else {
                            callback.onFailed()
                        }
                    }

                    // Reached on network errors, the 30-second call timeout, or a body Gson cannot
                    // convert.
                    override fun onFailure(call: Call<ResultData<String>>, t: Throwable) {
                        Log.d("TAG", "onFailure: ${t.message}")
                        callback.onFailed()
                    }

                })
        }
    }

    /**
     * Exactly one of these methods is called for each request.
     */
    interface LoadVideoCallBack {
        fun onSuccess(data: String?)
        fun onFailed()
    }

    /**
     * Fire-and-forget: the caller gets no result, and failures are only logged.
     */
    fun gameLogicInit(context: Context) {
        val bean = GameInfoBean(
            package_name = "com.xmhy.happyglass.android",
            version = CommonUtil.formatVersion("1.0.1"),
            device_id = CommonUtil.getDeviceId(context),
        )
        api.gameLogicInit(bean)
            .enqueue(object : Callback<ResultData<String>> {
                override fun onResponse(
                    call: Call<ResultData<String>>,
                    response: Response<ResultData<String>>
                ) {
                    Log.d("TAG", "onResponse: ")
                    if (response.isSuccessful) {
                        val data = response.body()
                        Log.d("TAG", "onResponse: ${data?.data}")
                    }
                }

                override fun onFailure(call: Call<ResultData<String>>, t: Throwable) {
                    Log.d("TAG", "onFailure: ${t.message}")
                }

            })
    }

    /**
     * eventId is sent as track_id and eventMsg as memo, with no device or version fields. Failures
     * are logged and dropped.
     */
    fun postTrackRecord(eventId: String, eventMsg: String) {
        val bean = TrackRecordBean(
            track_id = eventId,
            memo = eventMsg,
        )
        api.postTrackRecord(bean)
            .enqueue(object : Callback<ResultData<String>> {
                override fun onResponse(
                    call: Call<ResultData<String>>,
                    response: Response<ResultData<String>>
                ) {
                    Log.d("TAG", "onResponse: ")
                    if (response.isSuccessful) {
                        val data = response.body()
                        Log.d("TAG", "onResponse: ${data?.data}")
                    }
                }

                override fun onFailure(call: Call<ResultData<String>>, t: Throwable) {
                    Log.d("TAG", "onFailure: ${t.message}")
                }

            })
    }
}
