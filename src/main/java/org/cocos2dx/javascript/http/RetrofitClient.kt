/*
 * Builds one shared Retrofit instance on an OkHttp client with a 30-second whole-call timeout, and
 * exposes the GameService created from it.
 */
package org.cocos2dx.javascript.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    const val BASE_URL = "http://203.0.113.1:10088/"

    val okHttpClient = OkHttpClient.Builder()
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("game.server.url", BASE_URL))
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()

    var gameLogicService = retrofit.create(
        GameService::class.java
    )
}
