package app.cache.di

import app.domain.usecase.MainUseCase
import app.network.api.ApiService
import inject.kit.core.parameter.Parameters
import inject.kit.core.scope.Scope

// Builds a MainUseCase around the ApiService resolved from the scope.
object Glu317dtu255ju25bu3187vClosure1x1 : (Scope, Parameters) -> MainUseCase {
    override fun invoke(viewModel: Scope, params: Parameters): MainUseCase =
        MainUseCase(

            apiService = viewModel.get(ApiService::class, null, null)

        )
}
