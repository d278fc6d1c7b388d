package app.cache.di

import app.camera.ui.CameraRepositoryFacade
import app.network.api.ApiService
import inject.kit.core.parameter.Parameters
import inject.kit.core.scope.Scope

val CameraRepositoryFacadeDefinition : (Scope, Parameters) -> CameraRepositoryFacade = { viewModel: Scope, params: Parameters ->
    CameraRepositoryFacade(

        apiService = viewModel.get(ApiService::class, null, null)

    )
}
