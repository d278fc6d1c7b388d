package app.cache.di

import app.camera.ui.CameraRepositoryFacade
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CameraRepositoryFacadeDefinition : (Scope, ParametersHolder) -> CameraRepositoryFacade = { viewModel: Scope, params: ParametersHolder ->
    CameraRepositoryFacade(

        apiService = viewModel.get(ApiService::class, null, null)

    )
}
