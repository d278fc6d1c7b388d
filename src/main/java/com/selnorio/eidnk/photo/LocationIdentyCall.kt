/*
 * Wraps a location recognition request as a suspend function value run within a coroutine scope.
 */
package com.selnorio.eidnk.photo

import com.weltetia.spxxmvtiw.LocationIdentyResponse
import com.core.model.result.Result
import kotlinx.coroutines.CoroutineScope

class LocationIdentyCall(
    private val viewModel: RecognitionViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Result<LocationIdentyResponse> {
    /**
     * Passes the held token and body to the view model's repository and returns its Result
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<LocationIdentyResponse> =
        viewModel.cameraRepository.identifyLocation(accessToken, body)
}
