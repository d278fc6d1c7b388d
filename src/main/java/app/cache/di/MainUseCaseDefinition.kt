package app.cache.di

import app.domain.usecase.MainUseCase
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds a MainUseCase around the ApiService resolved from the scope.
object MainUseCaseDefinition : (Scope, ParametersHolder) -> MainUseCase {
    /**
     * ApiService is resolved with no qualifier and no parameters, so params is never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MainUseCase =
        MainUseCase(

            mainDatasource = scope.get(ApiService::class, null, null)

        )
}
