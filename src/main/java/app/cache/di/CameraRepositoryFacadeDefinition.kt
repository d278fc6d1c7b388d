/*
 * Koin definition that builds a CameraRepositoryFacade around the scope's ApiService; the
 * parameters are ignored.
 */
package app.cache.di

import app.camera.ui.CameraRepositoryFacade
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The null qualifier resolves the unqualified ApiService, and Koin throws if none is registered.
 */
val CameraRepositoryFacadeDefinition : (Scope, ParametersHolder) -> CameraRepositoryFacade = { scope: Scope, params: ParametersHolder ->
    CameraRepositoryFacade(

        apiService = scope.get(ApiService::class, null, null)

    )
}
