/*
 * Wraps a vehicle recognition request as a suspend function value, so a caller can run it inside a
 * coroutine scope and get back the repository's Result.
 */
package com.selnorio.eidnk.photo

import com.weltetia.spxxmvtiw.CarIdentyResponse
import com.core.model.result.Result
import kotlinx.coroutines.CoroutineScope

// Coroutine body that asks the repository to recognize a vehicle.
class CarIdentyResultCoroutine(
    val viewModel: RecognitionViewModel,
    val accessToken: String,
    val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Result<CarIdentyResponse> {

    override suspend fun invoke(scope: CoroutineScope): Result<CarIdentyResponse> {
        // The token and body reach the repository exactly as given, and its Result is returned
        // without mapping.
        return viewModel.cameraRepository.identifyCar(accessToken, body)
    }
}
