/*
 * Wraps a car-quality check request as a suspend function value run within a coroutine scope.
 */
package com.selnorio.eidnk.photo

import com.weltetia.spxxmvtiw.CarQualityResponse
import com.core.model.result.Result
import kotlinx.coroutines.CoroutineScope

class CarQualityCall(
    private val viewModel: RecognitionViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Result<CarQualityResponse> {
    /**
     * Forwards the captured token and body to the repository and returns its Result as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<CarQualityResponse> =
        viewModel.cameraRepository.checkCarQuality(accessToken, body)
}
