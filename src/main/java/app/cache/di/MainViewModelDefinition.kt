/*
 * Builds MainViewModel from the Koin scope, injecting the MainUseCase singleton and ignoring any
 * passed parameters.
 */
package app.cache.di

import app.domain.usecase.MainUseCase
import com.app.ui.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val MainViewModelDefinition: (Scope, ParametersHolder) -> MainViewModel = { scope, _ ->
    MainViewModel(mainUseCase = scope.get<MainUseCase>())
}
