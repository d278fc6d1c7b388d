package app.cache.di

import app.domain.usecase.WeatherUseCase
import com.app.ui.CityActivityBinding
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ViewModelFactory: (Scope, DefinitionParameters) -> CityActivityBinding = { scope, _ ->
    CityActivityBinding(scope.get<WeatherUseCase>())
}
