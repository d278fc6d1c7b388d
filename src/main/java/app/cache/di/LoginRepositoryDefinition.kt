package app.cache.di

import app.login.repository.LoginRepository
import app.network.api.ApiService
import inject.kit.core.parameter.Parameters
import inject.kit.core.scope.Scope

val LoginRepositoryDefinition : (Scope, Parameters) -> LoginRepository = { viewModel: Scope, params: Parameters ->
    LoginRepository(

        apiService = viewModel.get(ApiService::class, null, null)

    )
}
