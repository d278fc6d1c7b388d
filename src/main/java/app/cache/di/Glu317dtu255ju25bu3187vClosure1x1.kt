package app.cache.di

import app.domain.usecase.MainUseCase
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Builds a MainUseCase around the ApiService resolved from the scope.
object Glu317dtu255ju25bu3187vClosure1x1 : (Scope, ParametersHolder) -> MainUseCase {
    override fun invoke(viewModel: Scope, params: ParametersHolder): MainUseCase =
        MainUseCase(

            mainDatasource = viewModel.get(ApiService::class, null, null)

        )
}
