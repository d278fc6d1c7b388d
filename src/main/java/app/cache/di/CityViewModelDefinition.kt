package app.cache.di

import app.domain.usecase.WeatherUseCase
import com.app.ui.CityActivityBinding
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CityViewModelDefinition: (Scope, ParametersHolder) -> CityActivityBinding = { scope, _ ->
    CityActivityBinding(scope.get<WeatherUseCase>())
}
