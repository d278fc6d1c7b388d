package app.cache.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Declares the view models the screens get through Koin.
internal object ViewModelModule : (Module) -> Unit {

    /**
     * Dependencies are resolved when a view model is first requested. A missing declaration
     * therefore fails at that point, not when the module loads.
     */
    override fun invoke(module: Module) {
        module.viewModel(definition = FeedbackViewModelDefinition)
        module.viewModel(definition = LoginViewModelDefinition)
        module.viewModel(definition = RecognitionViewModelDefinition)
        module.viewModel(definition = SplashViewModelDefinition)
        module.viewModel(definition = MainViewModelDefinition)
        module.viewModel(definition = WeatherViewModelDefinition)
    }
}
