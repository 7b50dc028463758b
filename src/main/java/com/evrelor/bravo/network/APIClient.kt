/*
 * A single shared client sends each GET to baseUrl plus a path on OkHttp's threads and parses the
 * body with Gson into the requested type. Only a non-null result is posted to the main thread.
 * Transport failures, unsuccessful HTTP answers and JSON that fails to parse are only logged, so a
 * caller receives the result at most once or not at all.
 */
package com.evrelor.bravo.network

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.evrelor.bravo.models.Channel
import com.evrelor.bravo.models.Concert
import com.evrelor.bravo.models.LiveMetadata
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException
import java.lang.reflect.Type

/*
 * The station's API: GETs of JSON, parsed with Gson and answered on the main thread.
 */
class APIClient private constructor() {

    /**
     * Where the station's API lives, ending in "/". The start and the tests point it at their own
     * server.
     */
    var baseUrl = DEFAULT_BASE_URL

    private val client = OkHttpClient()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<Channel> element type, which a plain
     * class literal would lose to erasure.
     */
    fun getChannels(response: APIResponse<ArrayList<Channel>>) {
        get("channels", object : TypeToken<ArrayList<Channel>>() {}.type, response)
    }

    fun getConcerts(response: APIResponse<ArrayList<Concert>>) {
        get("concerts", object : TypeToken<ArrayList<Concert>>() {}.type, response)
    }

    fun getLiveMetadata(response: APIResponse<LiveMetadata>) {
        get("live", LiveMetadata::class.java, response)
    }

    /**
     * baseUrl is read each time a request is built, so a change affects only later requests. The
     * path is joined by plain concatenation, which is why the base must end in "/": a base of
     * ".../api/" with "live" gives ".../api/live".
     */
    private fun <T> get(path: String, type: Type, response: APIResponse<T>) {
        val request = Request.Builder().url(baseUrl + path).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "GET $path failed", e)
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                val result: T? = try {
                    // use closes the response and its body whether parsing returns normally or
                    // throws.
                    httpResponse.use {
                        if (it.isSuccessful) gson.fromJson<T>(it.body!!.charStream(), type) else null
                    }
                } catch (e: JsonParseException) {
                    null
                }
                // Also covers Gson returning null for an empty body.
                if (result == null) {
                    Log.w(TAG, "GET $path gave no result (HTTP ${httpResponse.code})")
                    return
                }
                // Posting moves the callback onto the main thread, as APIResponse requires. It
                // runs at most once per request.
                mainHandler.post { response.onResponse(result) }
            }
        })
    }

    companion object {
        private const val TAG = "APIClient"
        const val DEFAULT_BASE_URL = "https://www.station.example/api/"

        /**
         * Every caller shares this one instance, so setting baseUrl on it redirects all later
         * requests.
         */
        val shared = APIClient()
    }
}
