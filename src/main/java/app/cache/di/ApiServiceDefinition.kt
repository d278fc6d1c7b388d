package app.cache.di

import app.network.api.ApiService
import inject.kit.core.parameter.Parameters
import inject.kit.core.scope.Scope

val ApiServiceDefinition : (Scope, Parameters) -> ApiService = { viewModel: Scope, params: Parameters ->
    ApiService(

































    )
}
