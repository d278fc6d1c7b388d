/*
 * Passes a feedback request to the API service and returns the service's Result as is, success or
 * failure alike.
 */
package app.domain.usecase

import app.network.api.ApiService
import com.weltetia.spxxmvtiw.FeedbackRequest
import com.core.model.result.Result

class FeedbackUseCase constructor(private val feedbackRemoteDataSource: ApiService) {
    suspend fun feedback(request: FeedbackRequest): Result<String> {
        val result = feedbackRemoteDataSource.feedback(request)
        if (result is Result.Success) {
        }
        return result
    }
}
