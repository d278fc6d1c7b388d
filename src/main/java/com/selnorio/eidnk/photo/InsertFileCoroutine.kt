package com.selnorio.eidnk.photo

import app.data.file.FileEntity
import kotlinx.coroutines.CoroutineScope

// Stores the file; save events publish the repository result, any other event is reported by its key.
class InsertFileCoroutine(
    val keyEvent: String,
    val viewModel: RecognitionViewModel,
    val photoDaoBean: FileEntity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The three save keys publish the new row's id from the repository. Any other key discards
        // that id and publishes the key itself as the status.
        when (keyEvent) {
            "save_id_insert", "complate_insert_flod", "save_tensile_insert" -> {

                  viewModel.insertedId.value = viewModel.cameraRepository.insertFile(photoDaoBean)

            }

            else -> {

                viewModel.cameraRepository.insertFile(photoDaoBean)
                viewModel.statusMessage.value = keyEvent

            }
        }
    }
}
