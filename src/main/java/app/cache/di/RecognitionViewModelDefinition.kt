/*
 * Koin definition that builds a RecognitionViewModel around the CameraRepositoryFacade resolved in
 * the calling scope.
 */
package app.cache.di

import app.camera.ui.CameraRepositoryFacade
import com.selnorio.eidnk.photo.RecognitionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters given at injection are discarded.
 */
val RecognitionViewModelDefinition: Function2<Scope, ParametersHolder, RecognitionViewModel> =
  { scope, _ -> RecognitionViewModel(scope.get<CameraRepositoryFacade>()) }
