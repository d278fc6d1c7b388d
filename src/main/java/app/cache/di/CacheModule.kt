package app.cache.di

import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val cacheDefinition = module(false, ServiceModule)
@JvmField
val entryDefinition = module(false, AppModuleDefinition)
@JvmField
val definitions : List<Module> = listOf(
    cacheDefinition,
    entryDefinition
)
//region 获取
fun getDefinitions() : List<Module> = definitions
//endregion
