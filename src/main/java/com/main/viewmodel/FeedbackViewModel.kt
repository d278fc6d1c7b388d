/*
 * Submits feedback through FeedbackUseCase in viewModelScope. Each call posts to exactly one
 * LiveData: the server's message to submitResult on success, or the exception's message to
 * errorMessage on failure. Either message may be null.
 */
package com.main.viewmodel

import androidx.lifecycle.MutableLiveData
import app.domain.usecase.FeedbackUseCase
import com.core.model.result.Result
import com.core.mvvm.viewmodel.BaseViewModel
import com.weltetia.spxxmvtiw.FeedbackRequest

/**
 * 意见反馈：submitResult 为服务端返回的提示，errorMessage 为失败原因
 */
class FeedbackViewModel(private val feedbackUseCase: FeedbackUseCase) : BaseViewModel() {
    val submitResult = MutableLiveData<String?>()
    val errorMessage = MutableLiveData<String?>()

    fun submit(request: FeedbackRequest) = launch {
        when (val result = feedbackUseCase.feedback(request)) {
            is Result.Success -> submitResult.value = result.data
            is Result.Error -> errorMessage.value = result.exception.message
        }
    }
}
