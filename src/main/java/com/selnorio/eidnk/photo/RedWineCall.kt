/*
 * Wraps a red-wine recognition request as a suspend function value run within a coroutine scope.
 */
package com.selnorio.eidnk.photo

import com.weltetia.spxxmvtiw.RedWineResponse
import com.core.model.result.Result
import kotlinx.coroutines.CoroutineScope

class RedWineCall(
    private val viewModel: RecognitionViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Result<RedWineResponse> {
    /**
     * Forwards the token and body to the repository and returns its Result as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<RedWineResponse> =
        viewModel.cameraRepository.identifyRedWine(accessToken, body)
}
