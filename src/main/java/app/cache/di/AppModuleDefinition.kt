/*
 * Fills a Koin module with singleton bindings when invoked with that module, so it can be passed
 * wherever a module-building function is expected. Most bindings hand construction to separate
 * definition functions that receive the scope and parameters.
 */
package app.cache.di

import app.domain.usecase.FeedbackUseCase
import app.domain.usecase.MainUseCase
import app.domain.usecase.SplashUseCase
import app.domain.usecase.WeatherUseCase
import app.network.api.ApiService
import app.camera.ui.CameraRepositoryFacade
import app.login.repository.LoginRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Declares the app's services, use cases and repositories as singletons.
internal object AppModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.single<ApiService>(definition = ApiServiceDefinition)
        // Built inline, where get resolves the ApiService singleton registered above when this use
        // case is first requested.
        module.single { FeedbackUseCase(get<ApiService>()) }
        module.single<SplashUseCase>(definition = SplashUseCaseDefinition)
        module.single<MainUseCase>(definition = MainUseCaseDefinition)
        module.single<WeatherUseCase>(definition = WeatherUseCaseDefinition)
        module.single<LoginRepository>(definition = LoginRepositoryDefinition)
        module.single<CameraRepositoryFacade>(definition = CameraRepositoryFacadeDefinition)
    }
}
