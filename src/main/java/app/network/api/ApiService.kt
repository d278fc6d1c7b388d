/*
 * Sends account, feedback, weather and SMS requests, plus image recognition requests, to a remote
 * service, and turns each reply into a Result. Each public wrapper runs its work inside
 * safeApiCall. The account, feedback, weather and SMS calls go through RemoteApiHolder(1) and
 * treat only response.code 200 as success, returning response.data. The recognition calls go
 * through RemoteApiHolder(2) and succeed when the reply's result field is present, returning the
 * whole reply. The class keeps no fields, and RemoteApiHolder is evaluated again on every request.
 */
package app.network.api

import android.util.Log
import app.common.util.ToastUtils
import app.common.util.safeApiCall
import app.remote.internal.api.RemoteApiHolder
import com.weltetia.spxxmvtiw.BusinessLicenseResponse
import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.weltetia.spxxmvtiw.CarQualityResponse
import com.weltetia.spxxmvtiw.FeedbackRequest
import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.weltetia.spxxmvtiw.LoginResult
import com.weltetia.spxxmvtiw.RedWineResponse
import com.weltetia.spxxmvtiw.SealIdentyResponse
import com.core.model.result.Result
import com.weltetia.spxxmvtiw.tzsfxv.WeatherData
import java.io.IOException

/**
 * Calls the remote service and wraps each response in a [Result].
 */
class ApiService {

    /**
     * Delegates to requestFeedback, which is also public and can be called without the safeApiCall
     * wrapping.
     */
    suspend fun feedback(request: FeedbackRequest): Result<String> = safeApiCall { requestFeedback(request) }
    suspend fun requestFeedback(request: FeedbackRequest): Result<String> {
        val response = RemoteApiHolder(1).getService().addFeedback(request)
        // Any code other than 200 becomes an Error. The message is appended with no separator, so
        // a message "busy" gives "Failed to get feedbackbusy".
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException("Failed to get feedback" + response.message))
        }
    }
    suspend fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>): Result<WeatherData> = safeApiCall { getWeather(headers, params) }
    suspend fun login(headers: Map<String, Any>, phone: String, code: String): Result<LoginResult> = safeApiCall { requestLogin(headers, phone, code) }
    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any> = safeApiCall { requestSMS(headers, phone, from) }
    /**
     * Success here depends on words_result, not on a status code.
     */
    suspend fun businessLicense(id: String, headers: HashMap<String, String>): Result<BusinessLicenseResponse> = safeApiCall {
        val response = RemoteApiHolder(2).getService().recognizeBusinessLicense(id, headers)
        recognized(response, response.words_result)
    }
    suspend fun requestLogin(headers: Map<String, Any>, phone: String, code: String): Result<LoginResult> {
        val response = RemoteApiHolder(1).getService().phoneLoginAccount(phone, code, headers)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            // If message is null, toString yields the text "null" in the IOException.
            Result.Error(IOException(response.message.toString()))
        }
    }
    suspend fun getWeather(headers: Map<String, Any>, params: Map<String, Any>): Result<WeatherData> {
        val response = RemoteApiHolder(1).getService().getWeather(headers, params)
        // Logs the status code on every call, whether or not it succeeded.
        Log.e("天气数据", "获取数据" + response.code)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            // The toast is shown before the Error is returned, so a failure reaches the user even
            // if the caller ignores the Result.
            ToastUtils.show(response.message)
            Result.Error(IOException("Failed to get weather" + response.message))
        }
    }
    /**
     * The seal, red wine, landmark and car calls check result, while the business license and
     * vehicle certificate calls check words_result.
     */
    suspend fun sealIdenty(id: String, headers: HashMap<String, String>): Result<SealIdentyResponse> = safeApiCall {
        val response = RemoteApiHolder(2).getService().recognizeSeal(id, headers)
        recognized(response, response.result)
    }
    suspend fun redWine(id: String, headers: HashMap<String, String>): Result<RedWineResponse> = safeApiCall {
        val response = RemoteApiHolder(2).getService().recognizeRedWine(id, headers)
        recognized(response, response.result)
    }
    suspend fun carQuality(id: String, headers: HashMap<String, String>): Result<CarQualityResponse> = safeApiCall {
        val response = RemoteApiHolder(2).getService().recognizeVehicleCertificate(id, headers)
        recognized(response, response.words_result)
    }
    suspend fun locationIdenty(id: String, headers: HashMap<String, String>): Result<LocationIdentyResponse> = safeApiCall {
        val response = RemoteApiHolder(2).getService().recognizeLandmark(id, headers)
        recognized(response, response.result)
    }
    suspend fun carIdenty(id: String, headers: HashMap<String, String>): Result<CarIdentyResponse> = safeApiCall {
        val response = RemoteApiHolder(2).getService().recognizeCar(id, headers)
        recognized(response, response.result)
    }
    // Baidu answers an error as {error_code, error_msg} with HTTP 200: the bean then has no result
    private fun <T> recognized(response: T, result: Any?): Result<T> =
        if (result != null) Result.Success(response) else Result.Error(IOException("识别失败"))
    /**
     * Returns response.data untyped as Any. The same 200 rule applies as for login.
     */
    suspend fun requestSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any> {
        val response = RemoteApiHolder(1).getService().sendAuthSms(headers, phone, from)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException(response.message.toString()))
        }
    }
}
