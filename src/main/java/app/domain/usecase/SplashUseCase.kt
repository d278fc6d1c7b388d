/*
 * Declares a use-case type built from an API service, with no body of its own.
 */
package app.domain.usecase

import app.network.api.ApiService

class SplashUseCase constructor(splashRemoteDataSource: ApiService)
