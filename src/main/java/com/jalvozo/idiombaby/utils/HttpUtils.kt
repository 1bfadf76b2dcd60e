package com.jalvozo.idiombaby.utils

import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Path of the ad switch on the game's server.
 */
const val AD_SWITCH = "/ad/switch"

private val client = OkHttpClient()

/**
 * Answers of the game's server; called on OkHttp's thread.
 */
interface MyCallback : Callback

/**
 * Posts the JSON to the path on the game's server (the system property idiom.server, else this
 * machine's port 8080) and answers the callback asynchronously.
 */
fun post(json: String, callback: MyCallback, path: String) {
    val request = Request.Builder()
        .url(System.getProperty("idiom.server", "http://localhost:8080") + path)
        .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
    client.newCall(request).enqueue(callback)
}
