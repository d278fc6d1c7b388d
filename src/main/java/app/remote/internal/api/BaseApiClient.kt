package app.remote.internal.api

import android.annotation.SuppressLint
import app.common.util.AppUtils
import app.common.util.DeviceUtils
import app.common.util.MmkvUtils
import cgku317cc.u317cdu41bu418lu3189yu317b
import java.util.concurrent.TimeUnit
import uu318au317bu265u25bu416.eu401vtu255gku317e
import uu318au317bu265u25bu416.otu255u318axu3187gju25bu265u25bu317c
import uu318au317bu265u25bu416.u317ceu401vm
import uu318au317bu265u25bu416.u416u3186u317du317b.ou317eu3188u41bu418i
import uu318au317bu265u25bu416.u416u3186u317du317b.ou317eu3188u41bu418i.ou317eu3188u41bu418i_2

abstract class BaseApiClient {

    // Reads the response body once and rebuilds the response with a fresh copy of it
    @SuppressLint("BinaryOperationInTimber")
    protected val loggingInterceptor = eu401vtu255gku317e { chain ->
        val request = chain.oㅾㆈЛИi()

        val startTime = System.nanoTime()
        val response = chain.gsqp(request)
        val duration = (System.nanoTime() - startTime) / 1_000_000
        val responseBody = response.oㅾㆈЛИi()
        val mediaType = responseBody?.contentType()
        val json = response.oㅾㆈЛИi()?.string()

        response.ㆆㆆgaiЙνuoㆉm()
            .gsqp(json?.let { u317ceu401vm.oㅾㆈЛИi(it, mediaType) })
            .gЁvㆉЁvnㅾwkkʰm()
    }

    protected open fun getCommonParams(): MutableMap<String, Any> {
        val commonParams = HashMap<String, Any>()
        commonParams["brand"] = DeviceUtils.getManufacturer().toLowerCase()
        commonParams["reqtime"] = System.currentTimeMillis()
        commonParams["reqAppSource"] = "jmtq"
        commonParams["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        commonParams["reqimei"] = ""
        commonParams["channel"] = MmkvUtils.getString("cpt_chl") ?: ""
        return commonParams
    }

    protected fun <S> createService(serviceClass: Class<S>, @ApiHosts.HostType hostType: Int): S =
        u317cdu41bu418lu3189yu317b.gsqp()
            .ㆅiaКЗξOiФ0νuㅽj(createOkHttpClient())
            .oㅾㆈЛИi(cgku317cc.eu401vtu255gku317e.ou317eu3188u41bu418i.ou317eu3188u41bu418i.ㆅiaКЗξOiФ0νuㅽj())
            .gsqp(ApiHosts.getBaseUrl(hostType))
            .glㅽtɕjɛㆇv()
            .gsqp(serviceClass)

    protected fun createOkHttpClient(): otu255u318axu3187gju25bu265u25bu317c {
        return otu255u318axu3187gju25bu265u25bu317c.ou317eu3188u41bu418i().apply {
            oㅾㆈЛИi(CommonParamsInterceptor(this@BaseApiClient.getCommonParams()))
            oㅾㆈЛИi(ou317eu3188u41bu418i().apply {
                gsqp(ou317eu3188u41bu418i_2.BASIC)
            })
            oㅾㆈЛИi(loggingInterceptor)
            glㅽtɕjɛㆇv(5, TimeUnit.SECONDS)
            ㆇozlnФ0kㅻㅽ(5, TimeUnit.SECONDS)
            configureClient(this)
        }.gЁvㆉЁvnㅾwkkʰm()
    }

    protected abstract fun configureClient(builder: otu255u318axu3187gju25bu265u25bu317c.ou317eu3188u41bu418i)
}
