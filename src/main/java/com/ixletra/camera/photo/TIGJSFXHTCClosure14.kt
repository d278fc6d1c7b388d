package com.ixletra.camera.photo

class TIGJSFXHTCClosure14(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.switchMode(1)
    }
}
