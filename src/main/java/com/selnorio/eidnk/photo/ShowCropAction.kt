package com.selnorio.eidnk.photo

/**
 * Opens the crop view by calling setCropVisible(true) on the activity.
 */
class ShowCropAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.setCropVisible(true)
    }
}
