/*
 * Builds the scan-mode label list and publishes it to the view model's labels when invoked.
 */
package com.selnorio.eidnk.photo

import kotlinx.coroutines.CoroutineScope

class FunctionListLoader(
    private val isAgain: Int,
    private val contentType: Int,
    private val viewModel: RecognitionViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = mutableListOf<String>()
        // A nonzero isAgain keeps one label chosen by contentType; any value but 0, 1 or 2
        // publishes an empty list.
        if (isAgain != 0) {
            when (contentType) {
                0 -> list.add("文件扫描")
                1 -> list.add("证件扫描")
                2 -> list.add("文字识别")
            }
        } else {
            // An isAgain of 0 offers all three labels in this fixed order.
            list.add("文件扫描")
            list.add("证件扫描")
            list.add("文字识别")
        }
        viewModel.labels.value = list
    }
}
