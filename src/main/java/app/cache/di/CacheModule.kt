/*
 * Wraps the view-model and app declarations in two Koin modules and exposes both as one list.
 */
package app.cache.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The false argument leaves createdAtStart off.
 */
@JvmField
val viewModelDefinition = module(false, ViewModelModule)
@JvmField
val appDefinition = module(false, AppModuleDefinition)
@JvmField
val definitions : List<Module> = listOf(
    viewModelDefinition,
    appDefinition
)
//region 获取
fun getDefinitions() : List<Module> = definitions
//endregion
