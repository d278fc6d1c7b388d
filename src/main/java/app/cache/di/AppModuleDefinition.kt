package app.cache.di

import app.domain.usecase.FeedbackUseCase
import app.domain.usecase.MainUseCase
import app.domain.usecase.SplashUseCase
import app.domain.usecase.WeatherUseCase
import app.network.api.ApiService
import app.camera.ui.CameraRepositoryFacade
import app.login.repository.LoginRepository
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Declares the app's services, use cases and repositories as singletons.
internal object AppModuleDefinition : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.single<ApiService>(definition = ApiServiceDefinition)
        module.single { FeedbackUseCase(get<ApiService>()) }
        module.single<SplashUseCase>(definition = SplashUseCaseDefinition)
        module.single<MainUseCase>(definition = MainUseCaseDefinition)
        module.single<WeatherUseCase>(definition = WeatherUseCaseDefinition)
        module.single<LoginRepository>(definition = LoginRepositoryDefinition)
        module.single<CameraRepositoryFacade>(definition = CameraRepositoryFacadeDefinition)
    }
}

val ApiServiceDefinition: (Scope, DefinitionParameters) -> ApiService = { _, _ ->
    ApiService()
}

val SplashUseCaseDefinition: (Scope, DefinitionParameters) -> SplashUseCase = { _, _ ->
    SplashUseCase()
}

val MainUseCaseDefinition: (Scope, DefinitionParameters) -> MainUseCase = { scope, _ ->
    MainUseCase(apiService = scope.get<ApiService>())
}

val WeatherUseCaseDefinition: (Scope, DefinitionParameters) -> WeatherUseCase = { scope, _ ->
    WeatherUseCase(apiService = scope.get<ApiService>())
}

val LoginRepositoryDefinition: (Scope, DefinitionParameters) -> LoginRepository = { _, _ ->
    LoginRepository()
}

val CameraRepositoryFacadeDefinition: (Scope, DefinitionParameters) -> CameraRepositoryFacade = { scope, _ ->
    CameraRepositoryFacade(
        apiService = scope.get<ApiService>()
    )
}
