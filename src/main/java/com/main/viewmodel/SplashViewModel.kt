/*
 * A view model that holds SplashUseCase and adds no members of its own.
 */
package com.main.viewmodel

import app.domain.usecase.SplashUseCase
import com.core.mvvm.viewmodel.BaseViewModel

class SplashViewModel(private val splashUseCase: SplashUseCase) : BaseViewModel()
