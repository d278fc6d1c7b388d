/*
 * Builds a SplashUseCase, using the scope's ApiService as its splash remote data source.
 */
package app.cache.di

import app.domain.usecase.SplashUseCase
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The null qualifier picks the unqualified ApiService definition, and resolution throws when it is
 * absent.
 */
val SplashUseCaseDefinition : (Scope, ParametersHolder) -> SplashUseCase = { scope: Scope, params: ParametersHolder ->
    SplashUseCase(

        splashRemoteDataSource = scope.get(ApiService::class, null, null)

    )
}
