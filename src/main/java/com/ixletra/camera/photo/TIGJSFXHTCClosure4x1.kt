package com.ixletra.camera.photo

import com.selnorio.eidnk.photo.PhotoPickerActivity

class TIGJSFXHTCClosure4x1(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.setUpCamera()
    }
}
