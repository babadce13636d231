/*
 * Retrofit declarations for the app's server: JSON config and feedback calls, and a form-encoded
 * weather call whose headers and fields come from the caller. Each ApiClient builds its own
 * service from baseUrl when it is constructed, so changing baseUrl affects only clients created
 * afterwards.
 */
package com.network.api

import com.data.model.weather.WeatherResult
import com.model.bean.ConfigRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

class ConfigData(val configValue: String?, val status: Int)

class ApiResponse(val code: Int, val data: ConfigData?)

interface ApiService {
    @POST("config")
    suspend fun getUpdate(@Body request: ConfigRequest): ApiResponse

    @POST("feedback")
    suspend fun feedback(@Body feedback: Map<String, String>): ApiResponse

    @FormUrlEncoded
    @POST("weather")
    suspend fun getWeather(
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): WeatherResult
}

/** The app's server client; [type] names the calling screen. */
class ApiClient(val type: Int) {

    val service: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        /** The app's server: this machine unless set otherwise. */
        var baseUrl = "http://127.0.0.1:8080/"
    }
}
