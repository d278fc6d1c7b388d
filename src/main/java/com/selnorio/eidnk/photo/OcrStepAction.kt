package com.selnorio.eidnk.photo

import android.content.Intent
import app.camera.ui.ConvertProgressDialog
import app.ocr.auth.OcrAuth
import java.util.concurrent.atomic.AtomicReference

class OcrStepAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        when (PhotoPreviewActivity.getContentType(activity)) {
            0,
            1 -> {
                // Return the chosen photos to the caller
                val intent = Intent()
                if (PhotoPreviewActivity.getSecondaryPhotos(activity) != null) {
                    intent.putExtra(
                        "photos",
                        PhotoPreviewActivity.getSecondaryPhotos(activity)
                    )
                } else {
                    intent.putExtra("photos", PhotoPreviewActivity.getPhotos(activity))
                }
                if (PhotoPreviewActivity.isEditMode(activity)) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            2 -> {
                if (PhotoPreviewActivity.getProgressDialog(activity) == null) {
                    PhotoPreviewActivity.setProgressDialog(
                        activity,
                        ConvertProgressDialog(activity)
                    )
                }
                PhotoPreviewActivity.getProgressDialog(activity)!!.show()
                // Number of pages already recognized
                val index = AtomicReference<Int?>(0)
                PhotoPreviewActivity.updateProgressStatic(activity, index.get()!!)
                OcrAuth.init(activity, PhotoOcrListener(activity, index))
            }
            4 -> {
                if (PhotoPreviewActivity.getProgressDialog(activity) == null) {
                    PhotoPreviewActivity.setProgressDialog(
                        activity,
                        ConvertProgressDialog(activity)
                    )
                }
                PhotoPreviewActivity.getProgressDialog(activity)!!.show()
                // Number of pages already analyzed
                val index = AtomicReference<Int?>(0)
                PhotoPreviewActivity.updateProgressStatic(activity, index.get()!!)
                OcrAuth.init(activity, DocAnalysisListener(activity, index))
            }
        }
    }
}
