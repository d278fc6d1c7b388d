/*
 * Builds a WeatherUseCase, using the scope's ApiService as its weather remote data source.
 */
package app.cache.di

import app.domain.usecase.WeatherUseCase
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The parameters go unused, and Koin throws if the scope cannot resolve an unqualified ApiService.
 */
val WeatherUseCaseDefinition : (Scope, ParametersHolder) -> WeatherUseCase = { scope: Scope, params: ParametersHolder ->
    WeatherUseCase(

        weatherRemoteDataSource = scope.get(ApiService::class, null, null)

    )
}
