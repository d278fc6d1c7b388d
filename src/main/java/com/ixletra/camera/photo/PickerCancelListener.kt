package com.ixletra.camera.photo

import app.camera.ui.ConfirmDialog2
import com.selnorio.eidnk.photo.PhotoPickerActivity

class PickerCancelListener(private val type: Int, private val activity: PhotoPickerActivity) : ConfirmDialog2.OnCancelListener {
    override fun onClick() {
        activity.cancelPending()
    }

}
