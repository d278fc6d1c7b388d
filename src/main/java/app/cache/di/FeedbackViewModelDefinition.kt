/*
 * Koin definition that builds a FeedbackViewModel from the FeedbackUseCase resolved in the calling
 * scope.
 */
package app.cache.di

import app.domain.usecase.FeedbackUseCase
import com.main.viewmodel.FeedbackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored; the scope supplies the only dependency.
 */
val FeedbackViewModelDefinition: Function2<Scope, ParametersHolder, FeedbackViewModel> =
  { scope, _ -> FeedbackViewModel(scope.get<FeedbackUseCase>()) }
