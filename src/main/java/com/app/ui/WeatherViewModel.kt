/*
 * Loads a city's weather through WeatherUseCase in viewModelScope and puts the outcome into one
 * LiveData, so observers must check the type of its value.
 */
package com.app.ui

import androidx.lifecycle.MutableLiveData
import app.domain.usecase.WeatherUseCase
import com.core.model.result.Result
import com.core.mvvm.viewmodel.BaseViewModel

/**
 * 城市天气：weatherLiveData 成功时为 WeatherData，失败时为 Exception
 */
class WeatherViewModel(private val weatherUseCase: WeatherUseCase) : BaseViewModel() {
    val weatherLiveData = MutableLiveData<Any?>()

    fun loadWeather(headers: MutableMap<String, Any>, params: MutableMap<String, Any>) = launch {
        // Success data may be null, and then null is what gets posted.
        when (val result = weatherUseCase.getWeatherInfo(params = params, headers = headers)) {
            is Result.Success -> weatherLiveData.value = result.data
            is Result.Error -> weatherLiveData.value = result.exception
        }
    }
}
