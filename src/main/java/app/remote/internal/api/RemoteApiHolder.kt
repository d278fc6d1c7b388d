/*
 * Supplies an ApiService for one host type, with the shared persistent cookie jar attached. The
 * service is built lazily on the first getService call.
 */
package app.remote.internal.api

import okhttp3.OkHttpClient

class RemoteApiHolder(
    @ApiHosts.HostType
    hostType: Int
) : BaseApiClient() {

    private val service = lazy { createService(ApiService::class.java, hostType) }

    override fun configureClient(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieHolder.getCookieJar())
    }

    fun getService(): ApiService = service.value
}
