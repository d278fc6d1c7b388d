package app.domain.usecase

import app.network.api.ApiService
import com.weather.model.data.WeatherData
import com.weather.model.result.Result

class WeatherUseCase constructor(private val weatherRemoteDataSource: ApiService) {
    suspend fun getWeatherInfo(
        params: Map<String, Any>, headers: Map<String, Any>
    ): Result<WeatherData> {
        val result = weatherRemoteDataSource.getWeatherInfo(params, headers)
        if (result is Result.Success) {
        }
        return result
    }
}
