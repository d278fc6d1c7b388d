/*
 * A view model that holds MainUseCase and adds no members of its own.
 */
package com.app.ui

import app.domain.usecase.MainUseCase
import com.core.mvvm.viewmodel.BaseViewModel

class MainViewModel(private val mainUseCase: MainUseCase) : BaseViewModel()
