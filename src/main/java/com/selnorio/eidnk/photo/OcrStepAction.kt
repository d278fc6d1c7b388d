/*
 * Runs the step action of PhotoPreviewActivity, chosen by contentType. Values 0 and 1 hand the
 * photos back as an activity result and finish. Value 2 starts plain OCR and 4 starts document
 * analysis, each through OcrAuth.init with a listener that shares a fresh page counter. Any other
 * contentType value does nothing.
 */
package com.selnorio.eidnk.photo

import android.content.Intent
import app.camera.ui.ConvertProgressDialog
import app.ocr.auth.OcrAuth
import java.util.concurrent.atomic.AtomicReference

class OcrStepAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        when (activity.contentType) {
            0,
            1 -> {
                // Return the chosen photos to the caller
                val intent = Intent()
                // Secondary photos, when present, are returned instead of the main set under the
                // same "photos" key.
                if (activity.secondaryPhotos != null) {
                    intent.putExtra(
                        "photos",
                        activity.secondaryPhotos
                    )
                } else {
                    intent.putExtra("photos", activity.photos)
                }
                // The result code tells the caller whether this was an edit (1009) or a new
                // selection (999).
                if (activity.editMode) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            2 -> {
                // The dialog is created on the first run and reused on later ones.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ConvertProgressDialog(activity)
                }
                activity.progressDialog!!.show()
                // Number of pages already recognized
                val index = AtomicReference<Int?>(0)
                activity.updateOcrProgress(index.get()!!)
                OcrAuth.init(activity, PhotoOcrListener(activity, index))
            }
            4 -> {
                if (activity.progressDialog == null) {
                    activity.progressDialog = ConvertProgressDialog(activity)
                }
                activity.progressDialog!!.show()
                // Number of pages already analyzed
                val index = AtomicReference<Int?>(0)
                activity.updateOcrProgress(index.get()!!)
                OcrAuth.init(activity, DocAnalysisListener(activity, index))
            }
        }
    }
}
