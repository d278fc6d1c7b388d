/*
 * Base class for building Retrofit services. createService builds a new OkHttpClient and Retrofit
 * instance on every call. Application interceptors run in the order they are added: common
 * parameters first, then basic HTTP logging, then the body-copying interceptor. After these
 * defaults, subclasses get the builder through configureClient.
 */
package app.remote.internal.api

import android.annotation.SuppressLint
import app.common.util.AppUtils
import app.common.util.DeviceUtils
import app.common.util.MmkvUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.HttpLoggingInterceptor.Level

abstract class BaseApiClient {

    // Reads the response body once and rebuilds the response with a fresh copy of it
    @SuppressLint("BinaryOperationInTimber")
    protected val loggingInterceptor = Interceptor { chain ->
        val request = chain.request()

        val startTime = System.nanoTime()
        val response = chain.proceed(request)
        val duration = (System.nanoTime() - startTime) / 1_000_000
        val responseBody = response.body
        val mediaType = responseBody?.contentType()
        // string() consumes the body stream and buffers the whole body in memory, so the response
        // has to be rebuilt with a new body. Otherwise the converter would read an already
        // consumed stream.
        val json = response.body?.string()

        response.newBuilder()
            .body(json?.let { it.toResponseBody(mediaType) })
            .build()
    }

    protected open fun getCommonParams(): MutableMap<String, Any> {
        val commonParams = HashMap<String, Any>()
        commonParams["brand"] = DeviceUtils.getManufacturer().lowercase()
        commonParams["reqtime"] = System.currentTimeMillis()
        commonParams["reqAppSource"] = "jmtq"
        // A version name of "1.2.3" becomes "123" and then 123. A name containing non-digit
        // characters other than dots makes toInt throw.
        commonParams["appver"] = AppUtils.getVersionName().replace(".", "").toInt()
        commonParams["reqimei"] = ""
        // The channel falls back to an empty string when no value is stored under this key.
        commonParams["channel"] = MmkvUtils.getString("cpt_chl") ?: ""
        return commonParams
    }

    protected fun <S> createService(serviceClass: Class<S>, @ApiHosts.HostType hostType: Int): S =
        Retrofit.Builder()
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ApiHosts.getBaseUrl(hostType))
            .build()
            .create(serviceClass)

    protected fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // The interceptor receives a function reference rather than a map, so a subclass
            // override of getCommonParams is the version that gets used.
            addInterceptor(CommonParamsInterceptor(this@BaseApiClient::getCommonParams))
            addInterceptor(HttpLoggingInterceptor().apply {
                level = Level.BASIC
            })
            addInterceptor(loggingInterceptor)
            connectTimeout(5, TimeUnit.SECONDS)
            readTimeout(5, TimeUnit.SECONDS)
            // This runs last, so a subclass can add interceptors or override the five-second
            // timeouts set above.
            configureClient(this)
        }.build()
    }

    protected abstract fun configureClient(builder: OkHttpClient.Builder)
}
