/*
 * Fetches weather data through the API service and returns its Result without change.
 */
package app.domain.usecase

import app.network.api.ApiService
import com.weltetia.spxxmvtiw.tzsfxv.WeatherData
import com.core.model.result.Result

class WeatherUseCase constructor(private val weatherRemoteDataSource: ApiService) {
    suspend fun getWeatherInfo(
        params: Map<String, Any>, headers: Map<String, Any>
    ): Result<WeatherData> {
        // Headers are passed first and params second, the reverse of this method's parameter
        // order.
        val result = weatherRemoteDataSource.getWeatherInfo(headers, params)
        if (result is Result.Success) {
        }
        return result
    }
}
