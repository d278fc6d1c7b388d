package com.ixletra.camera.photo

class TIGJSFXHTCClosure6(private val activity: PhotoPickerActivity) : () -> Unit {
    override fun invoke() {
        activity.switchMode(2)
    }
}
