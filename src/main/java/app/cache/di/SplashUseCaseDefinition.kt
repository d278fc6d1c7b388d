package app.cache.di

import app.domain.usecase.SplashUseCase
import app.network.api.ApiService
import inject.kit.core.parameter.Parameters
import inject.kit.core.scope.Scope

val SplashUseCaseDefinition : (Scope, Parameters) -> SplashUseCase = { viewModel: Scope, params: Parameters ->
    SplashUseCase(

        apiService = viewModel.get(ApiService::class, null, null)

    )
}
