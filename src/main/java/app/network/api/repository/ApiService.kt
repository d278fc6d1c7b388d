package app.network.api.repository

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
import com.recognition.model.result.Result
import com.recognition.model.weather.WeatherData
import java.io.IOException

/**
 * Calls the remote service and wraps each response in a [Result].
 */
class ApiService {

    suspend fun feedback(request: FeedbackRequest): Result<String> = safeApiCall { requestFeedback(request) }
    suspend fun requestFeedback(request: FeedbackRequest): Result<String> {
        val response = RemoteApiHolder(1).service.submitFeedback(request)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException("Failed to get feedback" + response.message))
        }
    }
    suspend fun getWeatherInfo(headers: Map<String, Any>, params: Map<String, Any>): Result<WeatherData> = safeApiCall { getWeather(headers, params) }
    suspend fun login(headers: Map<String, Any>, phone: String, code: String): Result<LoginResult> = safeApiCall { requestLogin(headers, phone, code) }
    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any> = safeApiCall { requestSMS(headers, phone, from) }
    suspend fun businessLicense(id: String, headers: HashMap<String, String>): Result<BusinessLicenseResponse> {
        val response = RemoteApiHolder(1).service.businessLicense(
            body = id, headers = headers
        )
        return Result.Success(response)
    }
    suspend fun requestLogin(headers: Map<String, Any>, phone: String, code: String): Result<LoginResult> {
        val response = RemoteApiHolder(1).service.requestLogin(phone, code, headers = headers)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException(response.message.toString()))
        }
    }
    suspend fun getWeather(headers: Map<String, Any>, params: Map<String, Any>): Result<WeatherData> {
        val response = RemoteApiHolder(1).service.getWeather(headers = headers, params = params)
        Log.e("天气数据", "获取数据" + response.code)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            ToastUtils.show(response.message)
            Result.Error(IOException("Failed to get weather" + response.message))
        }
    }
    suspend fun sealIdenty(id: String, headers: HashMap<String, String>): Result<SealIdentyResponse> {
        val response = RemoteApiHolder(1).service.sealIdenty(
            body = id, headers = headers
        )
        return Result.Success(response)
    }
    suspend fun redWine(id: String, headers: HashMap<String, String>): Result<RedWineResponse> {
        val response = RemoteApiHolder(1).service.redWine(
            body = id, headers = headers
        )
        return Result.Success(response)
    }
    suspend fun carQuality(id: String, headers: HashMap<String, String>): Result<CarQualityResponse> {
        val response = RemoteApiHolder(1).service.carQuality(
            body = id, headers = headers
        )
        return Result.Success(response)
    }
    suspend fun locationIdenty(id: String, headers: HashMap<String, String>): Result<LocationIdentyResponse> {
        val response = RemoteApiHolder(1).service.locationIdenty(
            body = id, headers = headers
        )
        return Result.Success(response)
    }
    suspend fun carIdenty(id: String, headers: HashMap<String, String>): Result<CarIdentyResponse> {
        val response = RemoteApiHolder(1).service.carIdenty(
            body = id, headers = headers
        )
        return Result.Success(response)
    }
    suspend fun requestSMS(headers: Map<String, Any>, phone: String, from: String): Result<Any> {
        val response = RemoteApiHolder(1).service.requestSMS(headers, phone, from)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException(response.message.toString()))
        }
    }
}
