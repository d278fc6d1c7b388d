package com.selnorio.eidnk.photo

class EnableFlagAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.setCropVisible(true)
    }
}
