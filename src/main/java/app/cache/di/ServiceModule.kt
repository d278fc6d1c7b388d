package app.cache.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Declares the view models the screens get through Koin.
internal object ServiceModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.viewModel(definition = CacheViewModelInit2)
        module.viewModel(definition = CacheViewModelInit3)
        module.viewModel(definition = CacheViewModelInit4)
        module.viewModel(definition = CacheViewModelInitSelf)
        module.viewModel(definition = ItemViewModelFactory)
        module.viewModel(definition = ViewModelFactory)
    }
}
