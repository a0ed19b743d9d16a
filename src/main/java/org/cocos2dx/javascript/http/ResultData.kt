/*
 * Response envelope with a numeric status code, a message and a typed payload.
 */
package org.cocos2dx.javascript.http

data class ResultData<T>(
    val code: Int,
    val msg: String,
    val data: T,
)
