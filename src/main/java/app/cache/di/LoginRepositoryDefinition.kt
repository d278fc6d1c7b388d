/*
 * Builds a LoginRepository, using the scope's ApiService as its login remote data source.
 */
package app.cache.di

import app.login.repository.LoginRepository
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The null qualifier and null parameters fetch the default ApiService, and Koin throws if none is
 * registered.
 */
val LoginRepositoryDefinition : (Scope, ParametersHolder) -> LoginRepository = { scope: Scope, params: ParametersHolder ->
    LoginRepository(

        loginRemoteDataSource = scope.get(ApiService::class, null, null)

    )
}
