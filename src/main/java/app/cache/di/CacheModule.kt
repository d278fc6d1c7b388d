package app.cache.di

import inject.kit.core.module.Module
import inject.kit.dsl.buildModule

@JvmField
val cacheDefinition = buildModule(false, false, ServiceModule)
@JvmField
val entryDefinition = buildModule(false, false, AppModuleDefinition)
@JvmField
val definitions : List<Module> = listOf(
    cacheDefinition,
    entryDefinition
)
//region 获取
fun getDefinitions() : List<Module> = definitions
//endregion
