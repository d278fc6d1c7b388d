/*
 * Koin definition that builds a SplashViewModel from the SplashUseCase resolved in the calling
 * scope.
 */
package app.cache.di

import app.domain.usecase.SplashUseCase
import com.main.viewmodel.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is ignored.
 */
val SplashViewModelDefinition: Function2<Scope, ParametersHolder, SplashViewModel> =
  { scope, _ -> SplashViewModel(scope.get<SplashUseCase>()) }
