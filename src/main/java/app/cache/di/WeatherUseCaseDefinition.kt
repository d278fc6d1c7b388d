package app.cache.di

import app.domain.usecase.WeatherUseCase
import app.network.api.ApiService
import inject.kit.core.parameter.Parameters
import inject.kit.core.scope.Scope

val WeatherUseCaseDefinition : (Scope, Parameters) -> WeatherUseCase = { viewModel: Scope, params: Parameters ->
    WeatherUseCase(

        apiService = viewModel.get(ApiService::class, null, null)

    )
}
