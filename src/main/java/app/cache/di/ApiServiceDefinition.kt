/*
 * Builds an ApiService with no constructor arguments, leaving scope and parameters unused.
 */
package app.cache.di

import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ApiServiceDefinition : (Scope, ParametersHolder) -> ApiService = { scope: Scope, params: ParametersHolder ->
    ApiService(

































    )
}
