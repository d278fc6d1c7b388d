package com.ixletra.camera.photo

class TIGJSFXHTCClosure4x1(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.setUpCamera()
    }
}
