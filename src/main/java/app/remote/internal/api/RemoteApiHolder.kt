package app.remote.internal.api

import uu318au317bu265u25bu416.otu255u318axu3187gju25bu265u25bu317c

class RemoteApiHolder(
    @ApiHosts.HostType
    hostType: Int
) : BaseApiClient() {

    private val service by lazy { createService(ApiService::class.java, hostType) }

    override fun configureClient(builder: otu255u318axu3187gju25bu265u25bu317c.ou317eu3188u41bu418i) {
        builder.oㆄvx(CookieHolder.getCookieJar())
    }

    fun getService() = service
}
