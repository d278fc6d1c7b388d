/*
 * Wraps a business-license recognition request as a suspend function value run within a coroutine
 * scope.
 */
package com.selnorio.eidnk.photo

import com.weltetia.spxxmvtiw.BusinessLicenseResponse
import com.core.model.result.Result
import kotlinx.coroutines.CoroutineScope

class BusinessLicenseCall(
    private val viewModel: RecognitionViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Result<BusinessLicenseResponse> {
    /**
     * Hands the stored token and body to the view model's repository and returns its Result
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<BusinessLicenseResponse> =
        viewModel.cameraRepository.identifyBusinessLicense(accessToken, body)
}
