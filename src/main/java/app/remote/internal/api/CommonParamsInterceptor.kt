package app.remote.internal.api

import okhttp3.Interceptor
import okhttp3.Response

// Sends the app's common parameters (brand, reqtime, reqAppSource, appver, reqimei, channel) as request headers;
// a header the call sets itself (e.g. @Header("reqimei")) is kept. [params] is asked for each request (reqtime is its time).
class CommonParamsInterceptor(private val params: () -> Map<String, Any>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((name, value) in params()) {
            if (request.header(name) == null) builder.header(name, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
