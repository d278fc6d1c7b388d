/*
 * Forwards login and SMS-code requests, each with a parameter map and two extra strings, to the
 * given ApiService and returns that call's Result as it is.
 */
package app.login.repository

import app.network.api.ApiService
import com.weltetia.spxxmvtiw.LoginResult
import com.core.model.result.Result

class LoginRepository(private val loginRemoteDataSource: ApiService) {

    suspend fun login(params: Map<String, Any>, ext1: String, ext2: String): Result<LoginResult> {
        val result = loginRemoteDataSource.login(params, ext1, ext2)

        if (result is Result.Success) {
        }
        return result
    }

    /**
     * The result is returned whether it is a Success or not, so callers handle failures
     * themselves.
     */
    suspend fun getSMS(params: Map<String, Any>, ext1: String, ext2: String): Result<Any> {
        val result = loginRemoteDataSource.getSMS(params, ext1, ext2)

        if (result is Result.Success) {
        }
        return result
    }
}
