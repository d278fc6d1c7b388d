/*
 * Base of the app's view models. Both helpers launch the block in viewModelScope, so it starts on
 * the main thread and is cancelled when the view model is cleared.
 */
package com.core.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * 在 viewModelScope 中启动协程
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(block = block)
    }

    /**
     * 在 viewModelScope 中发起请求
     */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(block = block)
    }
}
