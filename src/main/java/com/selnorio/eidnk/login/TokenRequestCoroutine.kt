/*
 * Fetches a login token for a guest user with the parameters held in map and the device id. It
 * stores the token and tells the activity when the response has code 200 and data. Any exception,
 * including a null map, is swallowed, so on failure the activity hears nothing.
 */
package com.selnorio.eidnk.login

import app.common.util.DeviceUtils
import app.common.util.MmkvUtils
import app.remote.internal.api.RemoteApiHolder
import com.weltetia.spxxmvtiw.LoginResult
import com.network.response.ApiResponse
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Works as a suspend block that takes a CoroutineScope; the scope is not used.
 */
class TokenRequestCoroutine(
    private val map: AtomicReference<Map<String, Any>?>,
    private val activity: LoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try{
            val apiHolder = RemoteApiHolder(1)
            val service = apiHolder.getService()
            val response: ApiResponse<LoginResult> =
                service.touristsRegisterOrGetInfo(map.get()!!, DeviceUtils.getUniqueDeviceId())
            if (response.code == 200 && response.data != null) {
                // The token is saved before onTokenPresent, so the activity can read login_token
                // from there.
                MmkvUtils.put("login_token", response.data!!.token)
                activity.onTokenPresent()
            }
        }catch (ignore: Exception) {
        }
    }
}
