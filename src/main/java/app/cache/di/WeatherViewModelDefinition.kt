/*
 * Builds WeatherViewModel from the Koin scope, injecting the WeatherUseCase singleton and ignoring
 * any passed parameters.
 */
package app.cache.di

import app.domain.usecase.WeatherUseCase
import com.app.ui.WeatherViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val WeatherViewModelDefinition: (Scope, ParametersHolder) -> WeatherViewModel = { scope, _ ->
    WeatherViewModel(scope.get<WeatherUseCase>())
}
